package com.cmsc.cmmusic.init;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * What the music server is told about the app and the device: the ids the operator issued to the
 * app, the SIM's IMSI and the kind of network.
 */
public final class DeviceInfo {
	// Ids the operator issues to an app that uses its music SDK.
	private static final String APP_ID = "000000000000";
	private static final String PUB_KEY = "00000000000000000000000000000000";
	private static final String EXCODE = "0";

	public static String getAppId(Context ctx) {
		return APP_ID;
	}

	public static String getPubKey(Context ctx) {
		return PUB_KEY;
	}

	public static String getExcode(Context ctx) {
		return EXCODE;
	}

	public static String getPackageName(Context ctx) {
		return ctx.getPackageName();
	}

	/** The SIM's IMSI, "" without a SIM or without the permission to read it. */
	public static String getImsi(Context ctx) {
		String imsi = null;
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getSubscriberId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return imsi == null ? "" : imsi;
	}

	public static String getSimImsi(Context ctx) {
		return getImsi(ctx);
	}

	public static boolean hasSim(Context ctx) {
		return getImsi(ctx).length() > 0;
	}

	/** "WIFI", or the mobile access point's name in upper case ("CMWAP", "CMNET"), or "". */
	public static String getNetMode(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		String apn = info.getExtraInfo();
		return apn == null ? "" : apn.toUpperCase();
	}
}
