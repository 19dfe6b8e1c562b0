/*
 * Sizes the car mall's avatarView to the loaded image's aspect ratio and then shows the bitmap in
 * it.
 */
package com.ixravel.syrifen.fragments;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ixravel.syrifen.config.LiveRoomState;

class CarBannerImageListener extends SimpleImageLoadingListener {
	CarBannerImageListener(CarMallResponseHandler handler) {
		super();

		this.handler = handler;
	}

	final CarMallResponseHandler handler;

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		// The new height scales LiveRoomState.liveDuration by the image's height-to-width ratio
		// with integer division. For liveDuration 720 and a 1080 by 540 image it is 720 * 540 /
		// 1080 = 360. A bitmap with zero width would throw ArithmeticException.
		int bannerHeight = loadedImage.getHeight();
		int bannerWidth = loadedImage.getWidth(); // 获取实际图片的宽

		// 根据比例获取imageview的高度
		int bannerFinalHeight = LiveRoomState.liveDuration * bannerHeight
				/ bannerWidth;

		// 设置imageview的高
		ViewGroup.LayoutParams params = handler.fragment.avatarView
				.getLayoutParams();

		params.height = bannerFinalHeight;

		// 将图片进行加载

		handler.fragment.avatarView.setImageBitmap(loadedImage);

	}
}
