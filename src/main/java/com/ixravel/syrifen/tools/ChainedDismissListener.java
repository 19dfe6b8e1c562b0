/*
 * Click listener that forwards a click to a caller-supplied listener and then dismisses its own
 * dialog.
 */
package com.ixravel.syrifen.tools;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class ChainedDismissListener implements View.OnClickListener{
	
	final DialogFactory factory;
	final OnClickListener positiveListener;
	final Dialog dialog;

	ChainedDismissListener(DialogFactory factory,
			OnClickListener positiveListener, Dialog dialog) {
		this.factory = factory;
		this.positiveListener = positiveListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The caller's listener runs first, while the dialog is still showing; a null listener
		// throws here and the dialog stays open.
		positiveListener.onClick(v);
		dialog.dismiss();
	}
}
