package com.ixravel.syrifen.activities;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * "退出程序" on a forced update: the app is not used without the new version, so it exits as on
 * a second Back press.
 */
class ExitClickListener implements View.OnClickListener {

    final MainActivity activity;

    ExitClickListener(MainActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.updateDialog.dismiss();
        MobclickAgent.onKillProcess(activity);
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
