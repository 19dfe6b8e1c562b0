/*
 * When the image loader finishes, this listener puts the bitmap into the avatar view of the
 * activity reached through its AnchorHomeHandler owner.
 */
package com.ixravel.syrifen.activities;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class AvatarImageLoadListener extends SimpleImageLoadingListener {

	final AnchorHomeHandler owner;
	
	AvatarImageLoadListener(AnchorHomeHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public void onLoadingComplete(String s, View v, Bitmap b) {
		owner.activity.avatarImage.setImageBitmap(b);
	}

}
