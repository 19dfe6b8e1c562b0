/*
 * Click handler for a dialog that closes the dialog and sends one of the gift being dragged. When
 * the checkbox is ticked, it also stores a per-user flag in giftPrefs under "gift_" plus the user
 * id.
 */
package com.ixravel.syrifen.activities;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.ixravel.syrifen.config.LiveRoomState;

class GiftConfirmClickListener implements View.OnClickListener {


    GiftConfirmClickListener(LiveActivity liveActivity, Dialog dialog, CheckBox checkBox) {
        activity = liveActivity;
        this.dialog = dialog;
        this.checkBox = checkBox;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // A num of zero is sent through the activity; any other value goes through
        // giftPackageFragment. Both paths send a count of 1.
        if (activity.draggingGift.num == 0) {
            activity.sendGift(activity.draggingGift, 1);
        }
        else {
            activity.giftPackageFragment.sendGift(activity.draggingGift, 1);
        }

        if (checkBox.isChecked()) {
            SharedPreferences.Editor editor = activity.giftPrefs.edit();
            // The key includes userId, so the flag is kept per logged-in user, e.g. "gift_1001".
            editor.putBoolean("gift_" + LiveRoomState.userId, true);
            editor.commit();
        }
    }


    final LiveActivity activity;
    final CheckBox checkBox;
    final Dialog dialog;
}
