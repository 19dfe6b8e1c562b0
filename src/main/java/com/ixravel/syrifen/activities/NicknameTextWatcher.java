/*
 * Toggles MyAccountActivity's nicknameClearButton after every edit of the watched field: hidden
 * when the text is empty, shown otherwise. Only afterTextChanged acts; the other two callbacks are
 * empty.
 */
package com.ixravel.syrifen.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the nickname dialog's clear icon only while its input holds text.
 */
class NicknameTextWatcher implements TextWatcher {
	final MyAccountActivity activity;

	NicknameTextWatcher(MyAccountActivity activity) {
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
		activity.nicknameClearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
	}
}
