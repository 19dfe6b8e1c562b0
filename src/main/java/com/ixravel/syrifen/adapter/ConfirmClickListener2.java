/*
 * Handles the confirm button of the renewal dialog. It closes the dialog, reads the day option
 * currently chosen in DaySelectAdapter, and starts the purchase through VipListAdapter.buyVip with
 * that option's price.
 */
package com.ixravel.syrifen.adapter;

import android.app.Dialog;
import android.view.View;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class ConfirmClickListener2 implements View.OnClickListener {
    final VipListAdapter adapter;
    final Dialog dialog;
    final DaySelectAdapter daySelectAdapter;
    final int position;
    /**
     * Filled with the VIP level by fillRenewDialog, and sent as the buyType request parameter.
     */
    final String buyType;
    /**
     * A raw list whose elements are the JSONArray options built by showRenewDialog, in the same
     * order as the grid.
     */
    final List options;

    ConfirmClickListener2(VipListAdapter adapter, Dialog dialog,
            DaySelectAdapter daySelectAdapter, int position, String buyType,
            List options) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.daySelectAdapter = daySelectAdapter;
        this.position = position;
        this.buyType = buyType;
        this.options = options;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        try {
            // The index comes from DaySelectAdapter.selected, which starts at 0 and is updated by
            // DayClickListener, so it always matches the ticked cell.
            int index = daySelectAdapter.getSelectedIndex();
            JSONArray option = (JSONArray) options.get(index);
            // Element 2 of the option array becomes the coins value posted as "buyVip"; if it is
            // missing or not numeric, the purchase is skipped and the exception only printed.
            adapter.buyVip(position, buyType, option.getInt(2));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
