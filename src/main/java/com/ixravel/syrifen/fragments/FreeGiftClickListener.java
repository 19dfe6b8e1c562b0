/*
 * Gift button handler. Without an anchorId it shows a message saying the room was not entered and
 * no gift can be sent; otherwise it has the fragment refresh its charm data.
 */
package com.ixravel.syrifen.fragments;

import android.view.View;

class FreeGiftClickListener implements View.OnClickListener {
	FreeGiftClickListener(FreeGiftFragment fragment) {
		super();
		this.fragment = fragment;
	}

	final FreeGiftFragment fragment;

	@Override
	public void onClick(View v) {
		if (fragment.anchorId == null) {
			fragment.showLoading("您未成功进入房间，无法送礼");
		} else {
			fragment.refreshCharm();
		}
	}
}
