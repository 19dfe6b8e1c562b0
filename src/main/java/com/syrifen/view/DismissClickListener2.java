/*
 * Click listener that dismisses its GiftDialog; one instance serves both the close icon and the
 * confirm button.
 */
package com.syrifen.view;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
	final GiftDialog dialog;

	DismissClickListener2(GiftDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
