/*
 * Turns messages into activity work by their what code. Code 3 starts the recommend, anchor-info
 * and robot loads, 4 shows a download-failure toast, and 5 updates the download progress bar and
 * title.
 */
package com.ixravel.syrifen.activities;

import android.os.Handler;
import android.os.Message;

import com.ixravel.syrifen.tools.ToastHelper;

class MainMessageHandler extends Handler {

    final MainActivity activity;

    MainMessageHandler(MainActivity a) {
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                activity.loadRecommend();
                activity.loadAnchorInfo();
                activity.getRobotFromService();
                break;
            case 4:
                // The failure toast appears only while a download connection exists.
                if (activity.downloadConnection != null) {
                    new ToastHelper(activity.getApplicationContext(), "下载失败,请检查您的网络连接。").show();
                }
                break;
            case 5:
                // arg1: progress value, arg2: percentage shown as text
                int cmp = msg.arg1;
                StringBuffer sb = new StringBuffer();
                // arg2 is shown as text, so an arg2 of 40 displays "40%", while arg1 drives the
                // bar on its own.
                sb.append(msg.arg2);
                sb.append("%");
                activity.downloadProgressBar.setProgress(cmp);
                activity.downloadTitleText.setText(sb.toString());
                break;
        }
    }
}
