/*
 * Receives a loaded bitmap and shows the same image in both the avatar view and the background
 * view of the account screen it holds.
 */
package com.ixravel.syrifen.activities;

import android.graphics.Bitmap;

import com.ixravel.syrifen.tools.image.AbstractImageLoadListener;

class AccountAvatarLoadCallback extends AbstractImageLoadListener {

	final MyAccountActivity activity;
	
	AccountAvatarLoadCallback(MyAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		activity.avatarImage.setImageBitmap(bitmap);
		activity.backgroundImage.setImageBitmap(bitmap);
	}

}
