/*
 * Opens a tapped entry from MyFansActivity's searchResults. A user who is not living opens
 * PersonalActivity with the uid as the "uid" extra. A living user is passed to
 * LiveHelper.enterRoom with the same uid.
 */
package com.ixravel.syrifen.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.tools.LiveHelper;

class FansItemClickListener implements AdapterView.OnItemClickListener {
    final MyFansActivity activity;

    FansItemClickListener(MyFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes searchResults directly, so it must be within that list's bounds when
        // the item is clicked.
        if (!((UserModel) this.activity.searchResults.get(position)).isLiving()) { //未在直播
            String uid = ((UserModel) this.activity.searchResults.get(position)).getUid();
            Intent intent = new Intent(this.activity, PersonalActivity.class);
            intent.putExtra("uid", uid);
            this.activity.startActivity(intent);
        } else { //在直播
            UserModel currentUser = (UserModel) this.activity.searchResults.get(position);
            LiveHelper.enterRoom(this.activity, currentUser.getUid());
        }
    }
}
