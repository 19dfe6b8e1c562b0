/*
 * Puts a loaded avatar into the fans ranking's topAvatars entry at the stored position and ignores
 * the view passed in by the image loader.
 */
package com.ixravel.syrifen.fragments;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.syrifen.view.RoundImageView;

class FansRankingFirstImageListener extends SimpleImageLoadingListener {
	FansRankingFirstImageListener(FragmentFansRanking fragment,
			int position) {
		super();
		this.fragment = fragment;
		this.position = position;
	}

	final FragmentFansRanking fragment;
	final int position;

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The entry must be a RoundImageView and position must lie within topAvatars, or the cast
		// or get throws.
		RoundImageView roundView = (RoundImageView) fragment.topAvatars.get(position);
		roundView.setImageBitmap(loadedImage);
	}
}
