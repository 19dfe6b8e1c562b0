/*
 * Turns streamer status codes into messages for the controller's handler. Several codes are posted
 * with fixed text, some are ignored, and two show a camera-permission toast and then close the
 * activity. Any code not listed triggers a live restart when it carries a message and is then
 * posted with that message.
 */
package com.ixravel.syrifen.controller;

import com.ralviria.recordlib.service.streamer.OnStatusListener;
import com.ixravel.syrifen.tools.ToastHelper;

class StreamStatusListener implements OnStatusListener {
    final KsyPushStreamVideoControler controler;

    StreamStatusListener(KsyPushStreamVideoControler controler) {
        this.controler = controler;
    }

    @Override
    public void onStatus(int what, int arg1, int arg2, String msg) {
        switch (what) {
            // Each message carries the status code as what and the text as obj, so the handler
            // receives the same codes the streamer reported.
            case 0:
                controler.mHandler.obtainMessage(what,
                        "start stream succ").sendToTarget();
                break;
            case -1002:
                controler.mHandler.obtainMessage(what,
                        "KSYVIDEO_ENCODED_FRAME_THRESHOLD").sendToTarget();
                break;
            case -1004:
                controler.mHandler.obtainMessage(what,
                        "KSYVIDEO_CODEC_OPEN_FAILED").sendToTarget();
                break;
            // These codes fall through to a single break and post nothing.
            case -1008:
            case -1003:
            case -1001:
            case 3002:
            case 3003:
                break;
            case 3001:
                // 网络不好提示
                if (controler.mHandler != null)
                    controler.mHandler.obtainMessage(
                            what, "network not good").sendToTarget();
                break;
            // This code and -2001 are handled the same way: a toast about the missing camera
            // permission, then the activity is finished.
            case -2002:
                new ToastHelper(controler.getActivity(), "没有摄像头权限，请去设置打开").show();
                controler.getActivity().finish();
                break;
            case -2001:
                new ToastHelper(controler.getActivity(), "没有摄像头权限，请去设置打开").show();
                controler.getActivity().finish();
                break;
            case 1000:
                controler.mHandler.obtainMessage(what,
                        "init done").sendToTarget();
                break;
            // Any unlisted code restarts the live only when msg is not null, and it is posted with
            // msg whenever mHandler exists, even if msg is null.
            default:
                // 开始直播失败提示，开始重试
                if (msg != null) {
                    controler.restartLive();
                }
                if (controler.mHandler != null)
                    controler.mHandler.obtainMessage(what,
                            msg).sendToTarget();
                break;
        }
    }
}
