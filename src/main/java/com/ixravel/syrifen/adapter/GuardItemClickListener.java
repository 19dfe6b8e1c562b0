/*
 * Forwards a buy-button tap on one guard row to GuardShopAdapter.loadBuyOptions with the row's
 * position, full image URL and name captured when the row was bound.
 */
package com.ixravel.syrifen.adapter;

import android.view.View;

class GuardItemClickListener implements View.OnClickListener {
    final GuardShopAdapter adapter;
    final int position;
    final String imageUrl;
    final String itemName;

    GuardItemClickListener(GuardShopAdapter adapter, int position, String imageUrl, String itemName) {
        this.adapter = adapter;
        this.position = position;
        this.imageUrl = imageUrl;
        this.itemName = itemName;
    }

    @Override
    public void onClick(View v) {
        adapter.loadBuyOptions(position, imageUrl, itemName);
    }
}
