/*
 * On dismissal, copies the dialog's current text back into the activity's et_anchor and stops any
 * running voice recognition.
 */
package com.syrifen.view;

import android.content.DialogInterface;

class DismissSyncListener implements DialogInterface.OnDismissListener {
	final ChatInputDialog dialog;

	DismissSyncListener(ChatInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.dialog.activity.et_anchor.setText(this.dialog.getInputText());
		this.dialog.speechHelper.stopRecognition();
	}
}
