/*
 * Tapping the popup's custom row sets the gift quantity back to 1 and closes the quantity popup if
 * it is still open.
 */
package com.ixravel.syrifen.controller;

import android.view.View;

class CountResetClickListener implements View.OnClickListener {

    final GiftWindowController owner;

    CountResetClickListener(GiftWindowController controller) {
        owner = controller;
    }

    @Override
    public void onClick(View v) {
        owner.countText.setText("1");
        if (owner.countPopup != null) {
            owner.countPopup.dismiss();
        }
    }
}
