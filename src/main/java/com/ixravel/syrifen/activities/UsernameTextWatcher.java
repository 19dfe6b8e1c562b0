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
 * Shows the user name dialog's clear icon only while its input holds text.
 */
class UsernameTextWatcher implements TextWatcher {
	final MyAccountActivity activity;

	UsernameTextWatcher(MyAccountActivity activity) {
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
		// Empty or null text gives GONE, which frees the icon's layout space; usernameClearButton
		// must be assigned before the first edit.
		activity.usernameClearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
	}
}
