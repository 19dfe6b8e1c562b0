/*
 * Shows the dialog built by the dialog factory's template method when its view is tapped.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.ixravel.syrifen.tools.DialogFactory;
import com.syrifen.view.UserInfoDialog;

class BetHistoryLoadingClickListener implements View.OnClickListener {
    final BetHistoryActivity activity;

    BetHistoryLoadingClickListener(BetHistoryActivity betHistoryActivity) {
        super();
        activity = betHistoryActivity;
    }

    @Override
    public void onClick(View view) {
        UserInfoDialog myBuyAlertDialog = DialogFactory.createTemplateDialogBase(activity);
        // The dialog is shown only while the activity is not finishing, because showing a window
        // on a finishing activity can fail.
        if (!activity.isFinishing())
            myBuyAlertDialog.show();
    }
}
