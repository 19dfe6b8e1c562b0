/*
 * Sends the chat message through ChatController.sendMessage when the keyboard's send action fires
 * or a hardware Enter key is released.
 */
package com.ixravel.syrifen.controller;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SendOnEnterListener implements TextView.OnEditorActionListener {

	final ChatController owner;
	
	SendOnEnterListener(ChatController owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;  
		// event is null for pure IME actions, hence the check. Matching only ACTION_UP sends once
		// per Enter press rather than on both down and up. Returning true consumes the action.
		if (actionId == EditorInfo.IME_ACTION_SEND  
            || (event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {  
            owner.sendMessage();  
            handled = true;  
        }
		return handled;
	}

}
