/*
 * Dims a button to half opacity while the watched compound button is unchecked and restores full
 * opacity when it is checked. Only the alpha changes, not whether the button can be clicked.
 */
package com.ixravel.syrifen.activities;

import android.widget.Button;
import android.widget.CompoundButton;

class AlphaCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final ApplyAnchorActivity activity;
    private final Button button;

    AlphaCheckListener(ApplyAnchorActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            button.setAlpha(1f);
        } else {
            button.setAlpha(0.5f);
        }
    }

}
