/*
 * Starts the signed-anchor check from a click. Recording and camera access are checked first; if
 * either is unavailable, a message dialog explains it and no request goes out. Otherwise the
 * loading dialog opens and the user id is posted to the anchor-check endpoint, and
 * AnchorSignResponseHandler receives the reply and closes that dialog.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DeviceCapabilities;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.HttpUtils;

class AnchorSignClickListener implements View.OnClickListener {

    final MainActivity activity;

    AnchorSignClickListener(MainActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View p1) {
        // Audio is checked before camera, so when both are blocked only the recording message
        // appears.
        if (!DeviceCapabilities.canRecordAudio(activity)) {
            DialogFactory d = new DialogFactory(activity);
            d.createMessageDialog("录音授权被禁用,请在“设置-权限管理”选项中允许91NS使用");
        } else if (!DeviceCapabilities.canUseCamera(activity)) {
            DialogFactory d = new DialogFactory(activity);
            d.createMessageDialog("摄像头授权被禁用,请在“设置-权限管理”选项中允许91NS使用");
        } else {
            activity.loadingDialog.show();
            RequestParams params = new RequestParams();
            params.put("uid", LiveRoomState.userId);
            StringBuffer sb = new StringBuffer();
            // The session id rides in the query string as PHPSESSID, while uid goes in the POST
            // body.
            sb.append(ApiUrls.checkAnchor).append("?PHPSESSID=").append(LiveRoomState.streamName);
            HttpUtils.postJsonWithContext(activity, sb.toString(), params, new AnchorSignResponseHandler(this));
        }
    }

}
