/*
 * Runs when the input bar's show animation finishes: marks the input as shown, focuses the
 * activity's text field, then toggles the soft keyboard. Setting inputShown is what allows
 * KeyboardLayoutListener to lift the chat view once the keyboard appears.
 */
package com.ixravel.syrifen.controller;

import android.content.Context;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.ixravel.syrifen.activities.PhoneBaseRoomActivity;
import com.ixravel.syrifen.tools.InputKeyTools;

class InputAnimationListener
        extends AnimatorListenerAdapter {
    final ChatController controller;

    InputAnimationListener(ChatController parent) {
        this.controller = parent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.controller.inputShown = true;
        ((PhoneBaseRoomActivity)this.controller.getActivity()).et_input.requestFocus();
        InputKeyTools.toggleInput((Context) this.controller.getActivity());
        super.onAnimationEnd(animation);
    }
}
