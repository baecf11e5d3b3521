/*
 * Application subclass whose onCreate starts a CacheSetupTask on a new thread and stores the
 * display width in pixels in the static screenWidth, which is 0 until then. It then turns off
 * MobclickAgent's activity duration tracking and initializes the image loader.
 */
package com.bralevex.ringtonedaily;

import android.app.Application;
import android.util.DisplayMetrics;

import com.umeng.analytics.MobclickAgent;
import com.bralevex.ringtonedaily.log.ImageLoaderHelper;
import com.bralevex.ringtonedaily.log.Logger;

public class RingtoneDailyApp extends Application {

	public static int screenWidth = 0;
	public static String appTag;
	@Override
	public void onCreate() {
		super.onCreate();
		Logger.debug("ringtone","RingtoneDailyApp onCreate ...");
		
		new Thread(new CacheSetupTask(this)).start();
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		
		MobclickAgent.openActivityDurationTrack(false);
		ImageLoaderHelper.initImageLoader(this);
	}
}
