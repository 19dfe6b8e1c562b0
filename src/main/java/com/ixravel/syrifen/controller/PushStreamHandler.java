/*
 * Reacts to push-stream status messages for the push controller, dropping any message without an
 * obj before its code is read. Code -1007 shows a disconnect toast and restarts live, -1002 clears
 * the recording flag and 3001 warns of a poor network. Code 0 begins pushing, either on the first
 * start or after a reconnect.
 */
package com.ixravel.syrifen.controller;

import android.os.Handler;
import android.os.Message;

import com.ixravel.syrifen.activities.PhoneBaseRoomActivity;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ToastHelper;

/**
 * 推流Handler
 */
class PushStreamHandler extends Handler {

    final KsyPushStreamVideoControler controller;

    PushStreamHandler(KsyPushStreamVideoControler controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg == null || null == msg.obj)
            return;
        switch (msg.what) {
            case -1007:
                new ToastHelper(controller.getActivity(), "连接中断,请重新开启直播").show();
                controller.liveRestart();
                return;
            case -1002:
                controller.recording = false;
                break;
            case 3001:
                new ToastHelper(controller.getActivity(), "网络状态不好").show();
                break;
            case 0: // 成功
                // On first start, the loading view is hidden, the countdown begins and the push
                // uses a name like stream_name42_120 for user 42 and timeSec 120. Otherwise only a
                // pending restart pushes again. Clearing each flag stops repeated 0 messages from
                // pushing again.
                if (controller.startViewIsShowing) {//开启
                    ((PhoneBaseRoomActivity) controller.getActivity()).mLoadingView.hide();//关闭加载框
                    controller.countDownTime();
                    controller.getPushVideoManage().startPushStream("stream_name" + LiveRoomState.userId + "_" + controller.timeSec, "" + controller.liveTitle);//开始推流
                    controller.startViewIsShowing = false;
                } else if (controller.mRestartTime) {//重连
                    controller.getPushVideoManage().startPushStream("stream_name" + LiveRoomState.userId + "_" + controller.timeSec, "" + controller.liveTitle);
                    controller.mRestartTime = false;
                }
                break;
        }
    }
}
