package com.syrifen.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many of the report's 100 characters remain: 30 typed shows 70.
 */
class ReportTextWatcher implements TextWatcher {

	final ReportDialog dialog;

	ReportTextWatcher(ReportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		dialog.wordCountView.setText(String.valueOf(100 - dialog.contentInput.getText().toString().length()));
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
