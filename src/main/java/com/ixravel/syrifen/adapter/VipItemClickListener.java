/*
 * Opens the VIP buy options for a tapped row when LiveRoomState reports a user id, and otherwise
 * calls DialogFactory.goToLogin.
 */
package com.ixravel.syrifen.adapter;

import android.view.View;

import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.DialogFactory;

class VipItemClickListener implements View.OnClickListener {
    final VipShopAdapter adapter;
    final int position;
    final String imageUrl;
    final String itemName;

    VipItemClickListener(VipShopAdapter adapter, int position, String imageUrl, String itemName) {
        this.adapter = adapter;
        this.position = position;
        this.imageUrl = imageUrl;
        this.itemName = itemName;
    }

    @Override
    public void onClick(View v) {
        if (LiveRoomState.hasUserId()) {
            // Row position, image URL and name were captured when VipShopAdapter bound the row.
            adapter.loadBuyOptions(position, imageUrl, itemName);
        } else {
            DialogFactory dialog = new DialogFactory(adapter.context);
            dialog.goToLogin(adapter.context);
        }
    }
}
