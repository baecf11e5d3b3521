package com.cmsc.cmmusic.init;

import android.content.Context;

/**
 * Started by the app when the SIM is the operator's: tells whether the SDK can identify the user
 * (a SIM it can read), which decides between ordering over the network and by SMS.
 */
public final class SdkInit {

	public static boolean init(Context context) {
		return DeviceInfo.hasSim(context.getApplicationContext());
	}
}
