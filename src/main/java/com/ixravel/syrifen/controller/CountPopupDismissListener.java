/*
 * When the quantity popup closes, turns off the gift manager's combo flag and nulls the
 * controller's popup reference, so the next count-button tap builds a new popup.
 */
package com.ixravel.syrifen.controller;

import android.widget.PopupWindow;

class CountPopupDismissListener implements PopupWindow.OnDismissListener {

    CountPopupDismissListener(GiftWindowController controller) {
        owner = controller;
    }

    @Override
    public void onDismiss() {
        owner.giftManager.setComboActive(false);
        owner.countPopup = null;
    }

    private final GiftWindowController owner;
}
