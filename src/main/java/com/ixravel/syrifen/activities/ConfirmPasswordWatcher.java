/*
 * Toggles ChangePWActivity's clearConfirmButton after every edit of the watched field: hidden when
 * the text is empty, shown otherwise. Only afterTextChanged acts; the other two callbacks are
 * empty.
 */
package com.ixravel.syrifen.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the confirmation clear icon only while the confirmation field holds text.
 */
class ConfirmPasswordWatcher implements TextWatcher {
	final ChangePWActivity activity;

	ConfirmPasswordWatcher(ChangePWActivity activity) {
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
		activity.clearConfirmButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
	}
}
