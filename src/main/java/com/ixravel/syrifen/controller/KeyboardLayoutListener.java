/*
 * On each global layout pass, checks whether the soft keyboard is covering contentView; the first
 * time it appears after the input bar is shown, it keeps the keyboard requested visible and lifts
 * the chat view by the keyboard height, and whenever the keyboard is gone it asks the controller
 * to hide the input bar.
 */
package com.ixravel.syrifen.controller;

import android.util.Log;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.ixravel.syrifen.activities.PhoneBaseRoomActivity;
import com.ixravel.syrifen.tools.InputKeyTools;

class KeyboardLayoutListener
        implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChatController controller;

    KeyboardLayoutListener(ChatController parent) {
        this.controller = parent;
    }

    @Override
    public void onGlobalLayout() {
        if (InputKeyTools.isKeyboardShown(this.controller.contentView)) {
            Log.d("InputKeyTools", "InputKeyTools true");
            // keyboardShown keeps the lift to once per keyboard showing. inputShown waits for
            // the input bar animation.
            if ((!this.controller.keyboardShown) && (this.controller.inputShown)) {
                this.controller.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                ((PhoneBaseRoomActivity)this.controller.getActivity()).mChatView.setTranslationY(0 - this.controller.getKeyboardHeight(this.controller.contentView));
                this.controller.keyboardShown = true;
            }
        } else {
            // Runs on every layout pass while no keyboard is detected, so hideInputBar may be
            // called many times in a row.
            this.controller.hideInputBar();
        }
    }
}
