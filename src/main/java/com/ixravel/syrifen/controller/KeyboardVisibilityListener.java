/*
 * Hides the controller's mView while the soft keyboard is up and shows it again otherwise.
 */
package com.ixravel.syrifen.controller;

import android.view.View;
import android.view.ViewTreeObserver;

import com.ixravel.syrifen.tools.InputKeyTools;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final KsyPushStreamVideoControler owner;
    final View view;

    KeyboardVisibilityListener(KsyPushStreamVideoControler controller, View view) {
        owner = controller;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // Re-evaluated on every global layout pass of the observed tree.
        if (InputKeyTools.isKeyboardShown(view))
            owner.mView.setVisibility(View.GONE);
        else
            owner.mView.setVisibility(View.VISIBLE);
    }
}
