/*
 * Subclassing TypeToken keeps List<BannerItem> visible to Gson at runtime; the stored handler is
 * never read.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class BannerListTypeToken extends TypeToken<List<BannerItem>> {
	final BannerListResponseHandler handler;

	BannerListTypeToken(BannerListResponseHandler handler) {
		this.handler = handler;
	}
}
