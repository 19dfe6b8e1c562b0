/*
 * Handles a tap on one duration cell by making it the only checked option, recording it as the
 * adapter's selected index, writing its price into the dialog's price label and redrawing the
 * grid.
 */
package com.ixravel.syrifen.adapter;

import android.text.Html;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;

class DurationClickListener implements View.OnClickListener {
    final DurationAdapter adapter;
    final int position;
    final JSONArray option;

    DurationClickListener(DurationAdapter adapter, int position, JSONArray option) {
        this.adapter = adapter;
        this.position = position;
        this.option = option;
    }

    @Override
    public void onClick(View v) {
        try {
            // Clearing every flag first keeps a single option checked.
            for (int i = 0; i < adapter.checkedStates.size(); i++) {
                if (adapter.checkedStates.get(i)) {
                    adapter.checkedStates.set(i, false);
                }
            }
            adapter.checkedStates.set(position, true);
            adapter.selectedIndex = position;
            // Element 1 is the price, e.g. 1000 shows as '1000聊币'.
            String price = option.getString(1);
            String showPrice = "<font color='#E92D6F'>" + price +
                    "</font>聊币";
            adapter.adapter.priceText.setText(Html.fromHtml(showPrice));
            // Rebinds each cell's check box from the updated flags.
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
