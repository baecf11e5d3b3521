// Stand-in for the ShareSDK framework's ShareSDK entry class (not served on Maven Central): it
// holds the share platforms and counts the shares made through each on the device.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class ShareSDK {
	static final String[] NAMES = { "Wechat", "WechatMoments", "SinaWeibo", "QZone" };
	static final String[] TITLES = { "微信好友", "微信朋友圈", "新浪微博", "QQ空间" };
	private static List<Platform> platforms;
	private static Context appContext;

	public static synchronized void initSDK(Context context) {
		if (platforms == null || appContext != context.getApplicationContext()) {
			appContext = context.getApplicationContext();
			platforms = new ArrayList<Platform>();
			for (int i = 0; i < NAMES.length; i++)
				platforms.add(new Platform(appContext, NAMES[i], TITLES[i]));
		}
	}

	public static synchronized void stopSDK(Context context) {
		platforms = null;
	}

	public static synchronized List<Platform> getPlatformList(Context context) {
		initSDK(context);
		return platforms;
	}

	static void recordShare(Context context, String platform) {
		SharedPreferences prefs = context.getSharedPreferences("ShareSDK", Context.MODE_PRIVATE);
		prefs.edit().putInt(platform, prefs.getInt(platform, 0) + 1).commit();
	}
}
