// Stand-in for the Umeng analytics SDK's MobclickAgent (not served on Maven Central): it keeps
// the session, page times and event counts on the device and logs them instead of uploading.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
	/**
	 * Turning this off here only drops the resume log line; in Umeng's SDK it stops automatic
	 * per-activity page timing, leaving pages to onPageStart and onPageEnd.
	 */
	private static boolean activityDurationTrack = true;
	private static long sessionStart;
	private static final Map<String, Long> pageStarts = new HashMap<String, Long>();
	private static final Map<String, Integer> eventCounts = new HashMap<String, Integer>();

	public static void openActivityDurationTrack(boolean track) {
		activityDurationTrack = track;
	}

	public static synchronized void onResume(Context context) {
		sessionStart = System.currentTimeMillis();
		if (activityDurationTrack)
			Log.d("MobclickAgent", "session resume " + context.getClass().getSimpleName());
	}

	public static synchronized void onPause(Context context) {
		Log.d("MobclickAgent", "session pause after " + (System.currentTimeMillis() - sessionStart) + " ms");
	}

	public static synchronized void onPageStart(String page) {
		pageStarts.put(page, System.currentTimeMillis());
	}

	public static synchronized void onPageEnd(String page) {
		Long start = pageStarts.remove(page);
		if (start != null)
			Log.d("MobclickAgent", "page " + page + " " + (System.currentTimeMillis() - start) + " ms");
	}

	public static synchronized void onEvent(Context context, String eventId) {
		Integer count = eventCounts.get(eventId);
		eventCounts.put(eventId, count == null ? 1 : count + 1);
		Log.d("MobclickAgent", "event " + eventId + " x" + eventCounts.get(eventId));
	}
}
