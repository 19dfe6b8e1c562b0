/*
 * Implements e's a() by returning a new BannerViewHolder bound to the shop activity that the
 * stored response handler holds.
 */
package com.ixravel.syrifen.activities;

import com.bigkoo.convenientbanner.e;

class BannerHolderFactory implements e {
	final BannerListResponseHandler handler;

	BannerHolderFactory(BannerListResponseHandler handler) {
		this.handler = handler;
	}

	@Override
	public Object a() {
		return createHolder();
	}

	public BannerViewHolder createHolder() {
		return new BannerViewHolder(handler.activity);
	}
}
