/*
 * Click listener whose onClick does nothing, so a view that has it takes clicks without any
 * action.
 */
package com.ixravel.syrifen.controller;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final KsyPushStreamVideoControler controler;

    EmptyClickListener(KsyPushStreamVideoControler controler) {
        this.controler = controler;
    }

    @Override
    public void onClick(View view) {
    }
}
