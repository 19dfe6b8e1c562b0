/*
 * Calls InputKeyTools.toggleInput with the push controller's activity on every click of the bound
 * view.
 */
package com.ixravel.syrifen.controller;

import android.view.View;

import com.ixravel.syrifen.tools.InputKeyTools;

class EditTextClickListener implements View.OnClickListener {

    final KsyPushStreamVideoControler controller;

    EditTextClickListener(KsyPushStreamVideoControler controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        InputKeyTools.toggleInput(controller.getActivity());
    }
}
