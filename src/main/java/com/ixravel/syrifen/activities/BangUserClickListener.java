/*
 * Opens the profile screen for a tapped list entry: the item at the clicked position is cast to
 * BangUser, and its user id is passed to PersonalActivity as the "uid" extra.
 */
package com.ixravel.syrifen.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixravel.syrifen.entity.BangUser;

class BangUserClickListener implements AdapterView.OnItemClickListener {
    final LiveActivity activity;

    BangUserClickListener(LiveActivity liveActivity) {
        this.activity = liveActivity;
    }

    public void onItemClick(AdapterView<?> adapterView1, View view, int i, long l) {
        BangUser bangUser = (BangUser) adapterView1.getAdapter().getItem(i);
        Intent intent = new Intent(this.activity, PersonalActivity.class);
        intent.putExtra("uid", bangUser.userdata.getUid());
        this.activity.startActivity(intent);
    }
}
