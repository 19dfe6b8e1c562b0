/*
 * Dismiss callback for the controller's PopupWindow whose onDismiss does nothing when the popup
 * closes.
 */
package com.ixravel.syrifen.controller;

import android.widget.PopupWindow;

class PopupDismissListener
        implements PopupWindow.OnDismissListener {
    final ChatController controller;

    PopupDismissListener(ChatController parent) {
        this.controller = parent;
    }

    @Override
    public void onDismiss() {}
}
