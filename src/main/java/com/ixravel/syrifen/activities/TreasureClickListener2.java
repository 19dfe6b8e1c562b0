/*
 * Opens Treasure_Detail for the Treasure captured when a shop row was bound. It passes the
 * treasure as the treasure extra and starts the screen from the adapter's activity.
 */
package com.ixravel.syrifen.activities;

import android.content.Intent;
import android.view.View;

import com.ixravel.syrifen.entity.Treasure;

class TreasureClickListener2 implements View.OnClickListener {
    final TreasureAdapter adapter;
    Treasure treasure;

    public TreasureClickListener2(TreasureAdapter treasureAdapter, Treasure t) {
        this.adapter = treasureAdapter;
        this.treasure = t;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, Treasure_Detail.class);
        intent.putExtra("treasure", treasure);
        adapter.activity.startActivity(intent);
    }
}
