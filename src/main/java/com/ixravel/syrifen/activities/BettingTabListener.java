/*
 * Swaps the detail screen's list between its two betting adapters when the tab selection changes,
 * and shows the empty text when the chosen list has no entries. TreasureDetailHandler runs the
 * same switch after each load, so the two must stay in step.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.widget.RadioGroup;

import com.ixravel.syrifen.R;

class BettingTabListener implements RadioGroup.OnCheckedChangeListener {


    final Treasure_Detail detail;

    BettingTabListener(Treasure_Detail detail) {
        this.detail = detail;
    }

    // 切换不同的状态。
    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        switch (id) {
            case R.id.radio_tab_all: {
                detail.listView.setAdapter(detail.loadAdapter);
                // pendingItems and finishedItems must already be non-null, because their sizes are
                // read on every tab change.
                if (detail.pendingItems.size() == 0) {
                    detail.emptyText.setVisibility(View.VISIBLE);
                } else {
                    detail.emptyText.setVisibility(View.GONE);
                }
                break;
            }
            case R.id.radio_tab_finished: {
                detail.listView.setAdapter(detail.refreshAdapter);
                if (detail.finishedItems.size() == 0) {
                    detail.emptyText.setVisibility(View.VISIBLE);
                } else {
                    detail.emptyText.setVisibility(View.GONE);
                }
                break;
            }
            default:
                break;
        }
    }
}
