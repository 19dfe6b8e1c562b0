/*
 * Click handler for the gold horn option. It closes the horn popup, tidies the input text and
 * switches the activity to horn type 2.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.ixravel.syrifen.tools.ToastHelper;

class HornGoldClickListener implements View.OnClickListener {

    HornGoldClickListener(LiveActivity activity) {
        this.liveActivity = activity;
    }

    @Override
    public void onClick(View view) {
        this.liveActivity.hornPopup.dismiss();
        // Text that starts with textHead is cleared so that the prefix is not sent as horn
        // content. A null textHead skips this check.
        if (this.liveActivity.textHead != null && this.liveActivity.et_anchor.getText().toString().startsWith(this.liveActivity.textHead)) {
            this.liveActivity.et_anchor.setText("");
        }

        // Horn text is capped at 30 chars. A 35-char entry keeps its first 30 and triggers the
        // limit toast.
        if (this.liveActivity.et_anchor.getText().toString().length() > 30) {
            this.liveActivity.et_anchor.setText(this.liveActivity.et_anchor.getText().toString().substring(0, 30));
            (new ToastHelper(this.liveActivity, "喇叭消息字数不能超过30字")).show();
        }

        this.liveActivity.changeToHornType(2);
    }

    final LiveActivity liveActivity;

}
