/*
 * Main-thread handler that, on message 1, registers the device with the server by sending platform
 * code 3, the device id, the push client id and the session value. Any other message is ignored.
 */
package com.ixravel.syrifen.activities;

import android.os.Handler;
import android.os.Message;

import com.igexin.sdk.PushManager;
import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.LiveHelper;

class DeviceRegisterHandler extends Handler {

    final BaseActivity activity;

    DeviceRegisterHandler(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                String deviceId = LiveHelper.getDeviceId2(activity);
                String clientId = PushManager.getInstance().getClientid(activity);
                RequestParams params = new RequestParams();
                params.put("platform", 3);
                params.put("deviceid", deviceId);
                params.put("clientID", clientId);
                // The session parameter comes from the streamName field, so that field must be set
                // before message 1 arrives or the request carries whatever it holds then.
                params.put("PHPSESSID", LiveRoomState.streamName);
                LiveHelper.sendRequest(params);
                break;
            default:
                break;
        }
    }
}
