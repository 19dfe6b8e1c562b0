/*
 * Both availability checks come down to getNetworkType returning nonzero, so they share its
 * handling of a null context.
 */
package com.ixravel.syrifen.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state from the ConnectivityManager.
 */
public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		return getNetworkType(context) != 0;
	}

	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	/**
	 * 0: no connection, 1: wifi, 2: any other connected network.
	 */
	public static int getNetworkType(Context context) {
		if (context == null) {
			return 0;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager or no active network counts as no connection, as does a network that
		// exists but is not connected yet.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}
}
