/*
 * Toggles PasswordProtectionBackActivity's clearButton after each edit of the watched field: GONE
 * when the text is empty, VISIBLE otherwise. The other two callbacks do nothing.
 */
package com.ixravel.syrifen.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the answer clear icon only while the answer field holds text.
 */
class AnswerTextWatcher implements TextWatcher {
	final PasswordProtectionBackActivity activity;

	AnswerTextWatcher(PasswordProtectionBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// TextUtils.isEmpty treats null and zero length alike, so wiping the field hides the icon
		// again.
		activity.clearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
	}
}
