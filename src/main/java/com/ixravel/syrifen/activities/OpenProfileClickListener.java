/*
 * Opens PersonalActivity for the tapped uid, then closes the user dialog. The "oneself" extra is
 * added only when the uid equals the static LiveActivity.userId. A robot uid also passes
 * currentUserInfo's nickname as "robot_name".
 */
package com.ixravel.syrifen.activities;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class OpenProfileClickListener implements View.OnClickListener {
    final String uid;
    final Dialog dialog;
    final LiveActivity activity;

    OpenProfileClickListener(LiveActivity liveActivity, String uid, Dialog dialog) {
        this.activity = liveActivity;
        this.uid = uid;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity, PersonalActivity.class);
        intent.putExtra("uid", this.uid);
        if (this.uid.equals(LiveActivity.userId)) {
            intent.putExtra("oneself", true);
        }
        if (this.uid.startsWith("robot")) {
            intent.putExtra("robot_name", this.activity.currentUserInfo.getNickName());
        }
        this.activity.startActivity(intent);
        this.dialog.dismiss();
    }
}
