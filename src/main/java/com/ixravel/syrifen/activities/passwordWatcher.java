/*
 * Only afterTextChanged does work; the other two callbacks stay empty, so the icon updates once
 * per edit from the final text.
 */
package com.ixravel.syrifen.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the password clear icon only while the password field holds text.
 */
class passwordWatcher implements TextWatcher {
	final AccountLoginActivity activity;

	passwordWatcher(AccountLoginActivity activity) {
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
		// Empty or null text gives GONE, which frees the icon's layout space; clearPasswordButton
		// must be assigned before the first edit.
		activity.clearPasswordButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
	}
}
