/*
 * Answers whether the device currently has a connected network, judged from the system's active
 * network info.
 */
package com.cmsc.cmmusic.init;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device can reach the music server.
 */
public final class NetworkUtil {

	public static boolean isOnline(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null info means no network is active, which counts as offline.
		return info != null && info.isConnected();
	}
}
