/*
 * Ticks the agreement check box when the watched view gains focus, and losing focus leaves the box
 * as it is. RechargePriceItemClickListener unticks the box when a preset price is picked.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class RechargeFocusListener implements android.view.View.OnFocusChangeListener {

    final RechargeActivity activity;

    RechargeFocusListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
        {
            activity.agreeCheckBox.setChecked(true);
        }
    }
}
