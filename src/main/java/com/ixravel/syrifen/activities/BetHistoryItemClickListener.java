/*
 * Opens the treasure detail screen for the period of the tapped history row.
 */
package com.ixravel.syrifen.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixravel.syrifen.entity.Treasure;

class BetHistoryItemClickListener implements AdapterView.OnItemClickListener {

    final BetHistoryActivity activity;

    BetHistoryItemClickListener(BetHistoryActivity bettinghistoryactivity) {
        super();
        activity = bettinghistoryactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // A new Treasure carries the activity's target id and the tapped record's period as its
        // times. It is passed serialized under the key treasure, which is the key the detail
        // screen reads.
        final Treasure treasure = new Treasure();
        treasure.id = activity.targetId;
        treasure.times = activity.records.get(i).period;
        final Intent intent = new Intent(activity, Treasure_Detail.class);
        intent.putExtra("treasure", treasure);
        activity.startActivity(intent);
    }
}
