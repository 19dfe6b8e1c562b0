package com.ixravel.syrifen.tools;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class RetryClickListener implements View.OnClickListener {
	
	final DialogFactory Dialog;
	final OnClickListener retryListener;
	final Dialog dialog;

	RetryClickListener(DialogFactory dialog2,
			OnClickListener retryListener, Dialog dialog) {
		this.Dialog = dialog2;
		this.retryListener = retryListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		
		// The retry callback runs before the dialog closes; a null retryListener throws here.
		retryListener.onClick(v);
		dialog.dismiss();
	}
}
