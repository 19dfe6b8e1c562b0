/*
 * Confirms a VIP purchase: dismisses the buy dialog, fetches the option at the duration grid's
 * selected position and passes the item position, buy type and that option's element 2 as the id
 * to VipShopAdapter.sendVipBuyRequest.
 */
package com.ixravel.syrifen.adapter;

import android.app.Dialog;
import android.view.View;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class VipBuyConfirmListener implements View.OnClickListener {
    final VipShopAdapter adapter;
    final Dialog dialog;
    final DurationAdapter2 durationAdapter;
    final int position;
    final String buyType;
    final List options;

    VipBuyConfirmListener(VipShopAdapter adapter, Dialog dialog, DurationAdapter2 durationAdapter, int position, String buyType, List options) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.durationAdapter = durationAdapter;
        this.position = position;
        this.buyType = buyType;
        this.options = options;
    }

    @Override
    public void onClick(View v) {
        // Closing first means a malformed option ends the flow with only a printed stack trace and
        // no request.
        dialog.dismiss();
        try {
            int which = durationAdapter.getSelectedPosition();
            // options is the list the grid adapter was built with, so its position indexes it
            // directly.
            JSONArray duration = (JSONArray) options.get(which);
            int durationId = duration.getInt(2);
            adapter.sendVipBuyRequest(position, buyType, durationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
