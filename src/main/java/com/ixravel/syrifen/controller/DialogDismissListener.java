/*
 * When the dialog closes, this reopens the gift window on the owner and then toggles the soft
 * keyboard for the owner's activity.
 */
package com.ixravel.syrifen.controller;

import android.content.DialogInterface;
import android.view.View;

import com.ixravel.syrifen.tools.InputKeyTools;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final GiftWindowController owner;

    DialogDismissListener(GiftWindowController controller) {
        owner = controller;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        owner.showGiftWindow();
        View currentFocus = owner.getActivity().getWindow().getDecorView();
        InputKeyTools.toggleInput(owner.getActivity());
    }
}
