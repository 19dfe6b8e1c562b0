/*
 * Opens the detail screen for a tapped ranking row. When rankType is 3, rows are families and open
 * Family_Detail with familyId; for any other type, rows are users and open PersonalActivity with
 * uid.
 */
package com.ixravel.syrifen.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixravel.syrifen.entity.UserModel;

class RankItemClickListener implements AdapterView.OnItemClickListener {

    final RankActivity activity;

    RankItemClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.rankType != 3) {
            // Both branches read the same UserModel from rankAdapter; only the id field and the
            // target screen differ.
            UserModel user = (UserModel) activity.rankAdapter.getItem(position);
            Intent intent = new Intent(activity.context, PersonalActivity.class);
            intent.putExtra("uid", user.getUid());
            activity.startActivity(intent);
        }
        else {
            UserModel family = (UserModel) activity.rankAdapter.getItem(position);
            Intent intent = new Intent(activity.context, Family_Detail.class);
            intent.putExtra("familyId", family.getFamilyId());
            activity.startActivity(intent);
        }
    }
}
