/*
 * Confirms a guard purchase: closes the buy dialog, looks up the option chosen in the duration
 * grid and hands the item position, buy type and that option's element 3 as the id to
 * GuardShopAdapter.sendBuyRequest.
 */
package com.ixravel.syrifen.adapter;

import android.app.Dialog;
import android.view.View;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class GuardBuyConfirmListener implements View.OnClickListener {
    final GuardShopAdapter adapter;
    final Dialog dialog;
    final DurationAdapter durationAdapter;
    final int position;
    final String buyType;
    final List options;

    GuardBuyConfirmListener(GuardShopAdapter adapter, Dialog dialog, DurationAdapter durationAdapter, int position, String buyType, List options) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.durationAdapter = durationAdapter;
        this.position = position;
        this.buyType = buyType;
        this.options = options;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before parsing, so a malformed option closes the dialog with no request sent.
        dialog.dismiss();
        try {
            int which = durationAdapter.getSelectedIndex();
            // options is the same list the grid shows, so the selected index addresses it
            // directly.
            JSONArray duration = (JSONArray) options.get(which);
            int durationId = duration.getInt(3);
            adapter.sendBuyRequest(position, buyType, durationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
