package com.ixravel.syrifen.activities;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {

	final MyAccountActivity activity;
	
	ShowKeyboardTask(MyAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// This runs on the thread of the handler it is posted to and asks the input method
		// service to show the keyboard for nicknameInput.
		InputMethodManager inputManager = (InputMethodManager)activity.nicknameInput.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(activity.nicknameInput, 0);
	}

}
