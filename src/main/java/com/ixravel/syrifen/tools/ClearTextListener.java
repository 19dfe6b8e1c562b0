/*
 * Click listener that empties the held EditText; setText("") also notifies any TextWatcher
 * registered on that input.
 */
package com.ixravel.syrifen.tools;

import android.view.View;
import android.widget.EditText;

/**
 * Clears the password input.
 */
class ClearTextListener implements View.OnClickListener {
	final EditText input;

	ClearTextListener(EditText input) {
		this.input = input;
	}

	@Override
	public void onClick(View v) {
		input.setText("");
	}
}
