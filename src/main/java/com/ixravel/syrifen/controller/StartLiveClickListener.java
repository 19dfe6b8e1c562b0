/*
 * Starts live pushing from the alert: it shows a blocking loading dialog, asks the push manager to
 * start and then closes the alert.
 */
package com.ixravel.syrifen.controller;

import android.view.View;

/**
 * 开始直播
 */
class StartLiveClickListener implements View.OnClickListener {

    final KsyPushStreamVideoControler controller;

    StartLiveClickListener(KsyPushStreamVideoControler controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // Made non-cancelable so the back key cannot dismiss it mid-start, and shown only if it is
        // not already up, which avoids a second show.
        controller.mLoadingDialog.setCancelable(false);
        if (!controller.mLoadingDialog.isShowing()) {
            controller.mLoadingDialog.show();
        }
        controller.getPushVideoManage().startPush();
        controller.mAlertDialog.dismiss();
    }

}
