package com.syrifen.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens the soft keyboard on the chat panel's input box when it gets a message, on the main
 * thread.
 */
class InputHandler extends Handler {

	final ChatInputDialog panel;

	InputHandler(ChatInputDialog panel) {
		super(Looper.getMainLooper());
		this.panel = panel;
	}

	@Override
	public void handleMessage(Message msg) {
		panel.messageInput.requestFocus();
		InputMethodManager imm = (InputMethodManager) panel.messageInput.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(panel.messageInput, InputMethodManager.SHOW_IMPLICIT);
		panel.keyboardOpen = true;
	}
}
