/*
 * Splash-screen handler: message 1 starts MainActivity and finishes the splash activity, and every
 * other code is ignored.
 */
package com.bralevex.ringtonedaily.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler {

	private SplashActivity activity;

	SplashHandler(final SplashActivity splashActivity) {
		activity = splashActivity;
	}

	public final void handleMessage(final Message msg) {

		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			final Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
			activity.finish();
			break;
		}
	}
}
