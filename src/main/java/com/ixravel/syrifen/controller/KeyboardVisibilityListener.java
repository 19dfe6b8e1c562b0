package com.ixravel.syrifen.controller;

import android.view.View;
import android.view.ViewTreeObserver;

import com.ixravel.syrifen.tools.KeyboardUtils;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final KsyPushStreamVideoControler owner;
    final View view;

    KeyboardVisibilityListener(KsyPushStreamVideoControler controller, View view) {
        owner = controller;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // Runs on every layout pass; mView is hidden while the keyboard shows and restored when it
        // closes.
        if (KeyboardUtils.isKeyboardVisible(view))
            owner.mView.setVisibility(View.GONE);
        else
            owner.mView.setVisibility(View.VISIBLE);
    }
}
