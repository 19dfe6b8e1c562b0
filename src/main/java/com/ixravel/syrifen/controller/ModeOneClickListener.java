/*
 * Popup click handler that closes the controller's popup, empties the chat input and switches the
 * controller to input mode 1.
 */
package com.ixravel.syrifen.controller;

import android.view.View;

import com.ixravel.syrifen.activities.PhoneBaseRoomActivity;

class ModeOneClickListener
        implements View.OnClickListener {
    final ChatController controller;

    ModeOneClickListener(ChatController parent) {
        this.controller = parent;
    }

    @Override
    public void onClick(View v) {
        this.controller.popupWindow.dismiss();
        ((PhoneBaseRoomActivity)this.controller.getActivity()).et_input.setText("");
        this.controller.setInputMode(1);
    }
}
