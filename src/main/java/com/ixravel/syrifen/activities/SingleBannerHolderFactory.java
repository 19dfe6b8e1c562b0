package com.ixravel.syrifen.activities;

import com.bigkoo.convenientbanner.e;

/**
 * Used when exactly one banner arrives; its a() gives the banner widget a new BannerViewHolder for
 * the shop activity.
 */
class SingleBannerHolderFactory implements e {
	final BannerListResponseHandler handler;

	SingleBannerHolderFactory(
			BannerListResponseHandler handler) {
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
