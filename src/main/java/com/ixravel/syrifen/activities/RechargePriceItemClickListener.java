/*
 * Handles a tap on a preset price. It marks the row selected, clears the custom amount field and
 * the agreement tick, hides the keyboard and stores the row's price as the amount to pay.
 */
package com.ixravel.syrifen.activities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class RechargePriceItemClickListener implements AdapterView.OnItemClickListener {

    final RechargeActivity activity;

    RechargePriceItemClickListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        activity.priceAdapter.setSelectedIndex(position);
        // Unticked here; RechargeFocusListener ticks it again when its view gains focus.
        activity.agreeCheckBox.setChecked(false);
        activity.amountEdit.setText("");

        InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(activity.amountEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // The price is stored through toString, so activity.amount is always text; for example, a
        // map value of 30 becomes "30".
        activity.amount = activity.priceList.get(position).get("price").toString();
    }
}
