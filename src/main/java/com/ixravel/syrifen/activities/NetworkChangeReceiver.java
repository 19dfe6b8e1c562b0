/*
 * Reacts to connectivity broadcasts for the live player. With no network it cancels the countdown.
 * On the first such broadcast it also shows a toast, releases a playing stream, shows the hint
 * image and sets networkType to -1. With a connection it restarts the player when the network type
 * differs from the stored one, or when it stays on Wi-Fi but the SSID differs from wifiInfo.
 */
package com.ixravel.syrifen.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.NetworkUtils;
import com.ixravel.syrifen.tools.ToastHelper;
import com.ixravel.syrifen.tools.VideoViewManager;

class NetworkChangeReceiver extends BroadcastReceiver
{
	final LiveActivity activity;

	NetworkChangeReceiver(LiveActivity liveActivity)
	{
		super();
		activity = liveActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (!NetworkUtils.isNetworkAvailable(activity))
		{
			activity.cancelCountdown();
			// networkType -1 marks the loss as already handled, so repeated offline broadcasts
			// only cancel the countdown.
			if (activity.networkType != -1)
			{
				(new ToastHelper(activity, activity.getString(R.string.network_not_connected))).show();
				activity.networkType = -1;
				if (VideoViewManager.getInstance().isPlaying())
				{
					VideoViewManager.getInstance().releasePlayer();
				}
				activity.defaultHintImage.setVisibility(View.VISIBLE);
			}
		} else
		if (activity.connectivityManager.getActiveNetworkInfo().isConnected())
		{
			Log.e("" + activity.connectivityManager.getActiveNetworkInfo().getType(), "" + activity.networkType);
			// Network type changed: restart the stream
			if (activity.connectivityManager.getActiveNetworkInfo().getType() != activity.networkType)
			{
				activity.defaultHintImage.setVisibility(View.GONE);
				activity.networkType = activity.connectivityManager.getActiveNetworkInfo().getType();
				VideoViewManager.getInstance().restartPlayer();
				// Type 1 is ConnectivityManager.TYPE_WIFI: switching to it stores the SSID for the
				// later comparison, while any other type shows the mobile data toast.
				if (activity.networkType == 1)
				{
					activity.wifiInfo = LiveHelper.getWifiSsid(activity);
					return;
				} else
				{
					(new ToastHelper(activity, activity.getString(R.string.player_changed_to_4g))).show();
					return;
				}
			}
			// Still on Wi-Fi but a different network: restart the stream
			if (activity.networkType == 1 && !LiveHelper.getWifiSsid(activity).equals(activity.wifiInfo))
			{
				activity.defaultHintImage.setVisibility(View.GONE);
				activity.wifiInfo = LiveHelper.getWifiSsid(activity);
				VideoViewManager.getInstance().restartPlayer();
				return;
			}
		}
	}
}
