/*
 * Splash screen. Each resume schedules message 1 on SplashHandler after 1500 ms and starts a
 * "cmd_cate_list" request, and when the message fires the app moves on to MainActivity. Pausing or
 * pressing back removes a pending message, so the jump never happens once the user has left.
 */
package com.bralevex.ringtonedaily.activity;

import android.app.Activity;
import android.os.Bundle;

import com.bralevex.ringtonedaily.service.APIManager;
import com.bralevex.ringtonedaily.log.Logger;

public class SplashActivity extends Activity {

	private SplashHandler handler;

	private void cancelDelayedNavigation() {
		// Removes only message 1, so a splash that is left before 1.5 s never opens MainActivity.
		if (handler != null && handler.hasMessages(1))
			handler.removeMessages(1);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		cancelDelayedNavigation();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new SplashHandler(this);

		Logger.debug("ringtone", "splash onCreate...");
		// getInstance is called with the application context during creation, before onResume
		// issues its request.
		APIManager.getInstance(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		cancelDelayedNavigation();

		com.umeng.analytics.MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Scheduled again on every resume, since onPause has cancelled any earlier one.
		handler.sendMessageDelayed(handler.obtainMessage(1), 1500L);
		APIManager.getInstance(getApplicationContext()).execute("cmd_cate_list",
				"", null, null);
		com.umeng.analytics.MobclickAgent.onPageStart(getClass().getSimpleName());
	}
}
