/*
 * Click handler that dismisses its web dialog; WebViewDialog attaches it to the loading view.
 */
package com.syrifen.view;

import android.view.View;

class WebDialogCloseListener implements View.OnClickListener {

	final WebViewDialog dialog;
	
	WebDialogCloseListener(WebViewDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
