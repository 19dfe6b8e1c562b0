/*
 * Image-loading callback for a barrage view's avatar. It turns a loaded bitmap into a circular
 * copy scaled to the view's padding and stores it on the view. It relays out the view whether
 * loading succeeded or failed.
 */
package com.syrifen.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class BarrageAvatarListener extends SimpleImageLoadingListener {

	final BarrageView barrageView;

	BarrageAvatarListener(BarrageView barrageView) {
		super();
		this.barrageView = barrageView;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap keeps whatever avatar the view already had, but the view is still relaid
		// out below.
		if (loadedImage != null) {
			barrageView.avatar = barrageView.scaleBitmap(barrageView.makeCircle(loadedImage), barrageView.padding, barrageView.padding);
		}
		barrageView.resetLayout();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		barrageView.resetLayout();
	}
}
