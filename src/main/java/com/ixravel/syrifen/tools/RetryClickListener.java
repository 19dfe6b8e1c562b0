/*
 * Click listener for the network-error retry button: runs the caller's retry action, then closes
 * the dialog.
 */
package com.ixravel.syrifen.tools;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class RetryClickListener implements View.OnClickListener {
	
	final DialogFactory factory;
	final OnClickListener retryListener;
	final Dialog dialog;

	RetryClickListener(DialogFactory factory,
			OnClickListener retryListener, Dialog dialog) {
		this.factory = factory;
		this.retryListener = retryListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		
		// retryListener must be non-null; it runs while the dialog is still showing.
		retryListener.onClick(v);
		dialog.dismiss();
	}
}
