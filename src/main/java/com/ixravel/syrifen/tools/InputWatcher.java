package com.ixravel.syrifen.tools;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows the clear button only while the password input holds text, and hides the last error
 * once the user types again.
 */
class InputWatcher implements TextWatcher {
	final ImageView clearButton;
	final TextView errorMessage;
	final Context context;

	InputWatcher(ImageView clearButton, TextView errorMessage, Context context) {
		this.clearButton = clearButton;
		this.errorMessage = errorMessage;
		this.context = context;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
		errorMessage.setVisibility(View.INVISIBLE);
	}
}
