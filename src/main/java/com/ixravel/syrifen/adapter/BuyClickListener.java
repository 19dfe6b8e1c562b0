/*
 * Click handler for a VIP row's buy button. It passes the row position, buy type and VIP name
 * captured at bind time to VipListAdapter.showRenewDialog.
 */
package com.ixravel.syrifen.adapter;

import android.view.View;

class BuyClickListener implements View.OnClickListener {
    final VipListAdapter adapter;
    final int position;
    final String buyType;
    final String vipName;

    BuyClickListener(VipListAdapter adapter, int position, String buyType, String vipName) {
        this.adapter = adapter;
        this.position = position;
        this.buyType = buyType;
        this.vipName = vipName;
    }

    @Override
    public void onClick(View v) {
        adapter.showRenewDialog(position, buyType, vipName);
    }
}
