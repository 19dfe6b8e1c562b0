/*
 * TimerTask that gets the input method service through usernameInput's own context and asks it to
 * show the soft keyboard for that field.
 */
package com.ixravel.syrifen.activities;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowSearchKeyboardTask extends TimerTask {

	final MyAccountActivity activity;
	
	ShowSearchKeyboardTask(MyAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		InputMethodManager inputManager=(InputMethodManager)activity.usernameInput.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);          
		inputManager.showSoftInput(activity.usernameInput, 0);
	}

}
