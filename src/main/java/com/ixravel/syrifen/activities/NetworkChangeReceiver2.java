/*
 * Reacts to connectivity broadcasts for PhoneAudienceRoomActivity by tearing down or restarting
 * the live stream. The last seen network type is kept in activity.networkType, with -1 meaning no
 * network, and the last Wi-Fi SSID in activity.networkInfo; only a change in either triggers work.
 * A loss releases the shared player. A new connection or a new Wi-Fi network marks the player as
 * loading and calls enterRoom.
 */
package com.ixravel.syrifen.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.NetworkUtils;
import com.ixravel.syrifen.tools.ToastHelper;
import com.ixravel.syrifen.tools.VideoViewManager;

class NetworkChangeReceiver2 extends BroadcastReceiver {
    final PhoneAudienceRoomActivity activity;

    NetworkChangeReceiver2(PhoneAudienceRoomActivity phoneAudienceRoomActivity) {
        this.activity = phoneAudienceRoomActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            // 无网络
            if (activity.networkType != -1) {
                activity.networkType = -1;
                VideoViewManager.getInstance().releasePlayer();
                VideoViewManager.getInstance().setLoading(true);
            }
        } else {
            if (activity.connectivityManager.getActiveNetworkInfo().isConnected()) {
                // 网络状态准备完毕
                if (activity.connectivityManager.getActiveNetworkInfo().getType() != activity.networkType) {
                    // 网络状态ok
                    VideoViewManager.getInstance().setLoading(true);
                    // 获取当前网络类型
                    activity.networkType = activity.connectivityManager.getActiveNetworkInfo()
                            .getType();
                    activity.enterRoom();
                    if (activity.networkType == ConnectivityManager.TYPE_WIFI) {
                        activity.networkInfo = LiveHelper.getWifiSsid(activity);
                    } else {
                        // Every non-Wi-Fi type shows this toast, not only mobile data.
                        ToastHelper toastHelper = new ToastHelper(activity,
                                activity.getString(R.string.player_changed_to_4g));
                        toastHelper.show();
                    }
                } else {
                    // wifi不变化，网络信息变化
                    if (activity.networkType == ConnectivityManager.TYPE_WIFI) {
                        if (!LiveHelper.getWifiSsid(activity).equals(activity.networkInfo)) {
                            VideoViewManager.getInstance().setLoading(true);
                            activity.networkInfo = LiveHelper.getWifiSsid(activity);
                            activity.enterRoom();
                        }
                    }
                }
            }
        }
    }
}
