/*
 * Handles a tap on a row of the family popup list. It closes the popup, stores the option at the
 * tapped position as the selected family and shows its label, so the family list must keep the
 * adapter's row order.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.widget.AdapterView;

class ApplyAnchorSecondItemClickListener implements AdapterView.OnItemClickListener {

    final ApplyAnchorActivity activity;

    ApplyAnchorSecondItemClickListener(ApplyAnchorActivity applyAnchorActivity) {
        super();
        activity = applyAnchorActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        activity.familyPopup.dismiss();
        activity.selectedFamily = activity.familyItems.get(i);
        activity.familyText.setText(activity.selectedFamily.label);
    }
}
