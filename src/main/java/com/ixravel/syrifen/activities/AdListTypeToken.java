/*
 * Captures the List<ADContent> type for Gson and keeps a reference to the AdListHandler that
 * created it.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.ADContent;

import java.util.List;

class AdListTypeToken extends TypeToken<List<ADContent>> {

	final AdListHandler handler;

	AdListTypeToken(AdListHandler handler) {
		this.handler = handler;
	}
}
