/*
 * Handles a tap on one day cell of the renewal grid. It keeps exactly one cell ticked, records the
 * choice in DaySelectAdapter.selected for the confirm button, and rewrites the shared coin label
 * from the tapped option.
 */
package com.ixravel.syrifen.adapter;

import android.text.Html;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;

class DayClickListener implements View.OnClickListener {
    final DaySelectAdapter daySelectAdapter;
    final int position;
    final JSONArray option;

    DayClickListener(DaySelectAdapter daySelectAdapter, int position, JSONArray option) {
        this.daySelectAdapter = daySelectAdapter;
        this.position = position;
        this.option = option;
    }

    @Override
    public void onClick(View v) {
        try {
            // Clears every tick first, so that the checked list holds a single true entry after
            // the tap.
            for (int i = 0; i < daySelectAdapter.checked.size(); i++) {
                if (daySelectAdapter.checked.get(i)) {
                    daySelectAdapter.checked.set(i, false);
                }
            }
            daySelectAdapter.checked.set(position, true);
            daySelectAdapter.selected = position;

            // Element 1 of the option is what the coin label shows; VipListAdapter.coinText
            // belongs to the most recently filled renewal dialog.
            String coin = option.getString(1);
            daySelectAdapter.owner.coinText.setText(Html.fromHtml("<font color='#E92D6F'>" + coin
                    + "</font>" + "聊币"));
            // Redraws the grid so the old cell's checkbox is cleared as well.
            daySelectAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
