/*
 * Opens a detail screen for a tapped row of AnchorIncomeActivity's income list, passing the
 * activity's year and month so the detail covers the same period.
 */
package com.ixravel.syrifen.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixravel.syrifen.entity.IncomeInfo;

class IncomeItemClickListener implements AdapterView.OnItemClickListener {
    final AnchorIncomeActivity activity;

    IncomeItemClickListener(AnchorIncomeActivity anchorIncomeActivity) {
        this.activity = anchorIncomeActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Taps are ignored until incomeAdapter exists.
        if (activity.incomeAdapter != null) {
            IncomeInfo info = (IncomeInfo) activity.incomeAdapter.getItem(i);
            // The two name checks are independent. A name containing the first literal opens
            // GameIncomeDetail and one containing the second opens AnchorRecommendActivity. A name
            // with both opens both, and a name with neither does nothing.
            if (info.getName().contains("游戏收益")) {
                Intent intent = new Intent();
                intent.setClass(activity, GameIncomeDetail.class);
                intent.putExtra("year", activity.year);
                intent.putExtra("month", activity.month);
                activity.startActivity(intent);
            }
            if (info.getName().contains("推广收益")) {
                Intent intent = new Intent();
                intent.setClass(activity, AnchorRecommendActivity.class);
                intent.putExtra("year", activity.year);
                intent.putExtra("month", activity.month);
                activity.startActivity(intent);
            }
        }
    }
}
