/*
 * Handles a pick in the gift-count popup: it shows the chosen count in the owner's count text and
 * closes the popup.
 */
package com.ixravel.syrifen.controller;

import android.view.View;
import android.widget.AdapterView;

import com.ixravel.syrifen.config.LiveRoomState;

/**
 * 礼物数量选择
 */
class CountItemClickListener implements AdapterView.OnItemClickListener {

    final GiftWindowController owner;

    CountItemClickListener(GiftWindowController controller) {
        owner = controller;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        // The clicked row index goes straight into LiveRoomState.giftConfigs, so the adapter must
        // list those entries in the same order.
        owner.countText.setText(String.valueOf(LiveRoomState.giftConfigs.get(index).count));
        if (owner.countPopup != null) {
            owner.countPopup.dismiss();
        }

    }
}
