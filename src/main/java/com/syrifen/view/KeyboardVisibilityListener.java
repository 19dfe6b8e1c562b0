/*
 * On each global layout pass, logs a "keyboard hidden" message while the dialog's keyboardOpen
 * flag is set; it changes no state.
 */
package com.syrifen.view;

import android.util.Log;
import android.view.ViewTreeObserver;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChatInputDialog panel;

    KeyboardVisibilityListener(ChatInputDialog panel) {
        this.panel = panel;
    }
    @Override
    public void onGlobalLayout(){
        if (panel.keyboardOpen) {
            Log.e("hide", "键盘隐藏");
        }
    }
}
