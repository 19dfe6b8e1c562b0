/*
 * Image-loading callback for the avatar of the barrage entry identified by key. On success it
 * stores a circular, scaled copy as the view's avatar. In both outcomes it then asks the view to
 * load the head for that key before the base listener's handling runs.
 */
package com.syrifen.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class BarrageSpanListener extends SimpleImageLoadingListener {

	final BarrageView barrageView;
	final String key;

	BarrageSpanListener(BarrageView barrageView, String key) {
		super();
		this.barrageView = barrageView;
		this.key = key;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			// Style 3 uses twice the padding as the avatar side, e.g. padding 20 gives 40×40;
			// other styles use the padding itself.
			if (barrageView.style == 3) {
				barrageView.avatar = barrageView.scaleBitmap(barrageView.makeCircle(loadedImage), barrageView.padding * 2, barrageView.padding * 2);
			} else {
				barrageView.avatar = barrageView.scaleBitmap(barrageView.makeCircle(loadedImage), barrageView.padding, barrageView.padding);
			}
		}
		barrageView.loadHead(key);
		super.onLoadingComplete(imageUri, view, loadedImage);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// A failed load still calls loadHead, so the entry is built with whatever avatar the view
		// already holds.
		barrageView.loadHead(key);
		super.onLoadingFailed(imageUri, view, failReason);
	}
}
