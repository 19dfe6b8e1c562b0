/*
 * Handles a tap on a row of the city popup list. It closes the popup, stores the option at the
 * tapped position as the activity's selected city and shows that option's label in the city text,
 * so the city list must keep the adapter's row order.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.widget.AdapterView;

class ApplyAnchorFirstItemClickListener implements AdapterView.OnItemClickListener {

    final ApplyAnchorActivity activity;

    ApplyAnchorFirstItemClickListener(ApplyAnchorActivity applyAnchorActivity) {
        super();
        activity = applyAnchorActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        activity.cityPopup.dismiss();
        activity.selectedCity = activity.cityItems.get(i);
        activity.cityText.setText(activity.selectedCity.label);
    }
}
