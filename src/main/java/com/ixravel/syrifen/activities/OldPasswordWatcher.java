package com.ixravel.syrifen.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the old password clear icon only while the old password field holds text.
 */
class OldPasswordWatcher implements TextWatcher {
	final ChangePWActivity activity;

	OldPasswordWatcher(ChangePWActivity activity) {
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
		activity.clearOldButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
	}
}
