// Stand-in for the Umeng update SDK's UmengUpdateAgent (not served on Maven Central). There is no
// update server here, so a check finds the installed version current and says nothing.
package com.umeng.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class UmengUpdateAgent {
	private static boolean updateOnlyWifi = true;
	private static boolean updateAutoPopup = true;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
		updateAutoPopup = autoPopup;
	}

	/** Checks the installed version. */
	public static void update(Context context) {
		try {
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			Log.d("UmengUpdateAgent", "version " + version + " is current (onlyWifi=" + updateOnlyWifi + ", autoPopup=" + updateAutoPopup + ")");
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("UmengUpdateAgent", "update check failed: " + e);
		}
	}
}
