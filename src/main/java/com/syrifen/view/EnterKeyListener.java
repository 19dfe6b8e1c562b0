/*
 * Sends the chat message when the keyboard's Send action fires or any Enter key event arrives, and
 * returns true so the event is consumed; any other action returns false and is handled normally.
 */
package com.syrifen.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EnterKeyListener implements TextView.OnEditorActionListener {
    final ChatInputDialog panel;

    EnterKeyListener(ChatInputDialog panel) {
        this.panel = panel;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            panel.sendMessage();
            return true;
        }
        return false;
    }
}
