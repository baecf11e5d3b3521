/*
 * Installs a 10 MB HTTP response cache in an "http" folder under the app's cache directory, and
 * runs on the background thread that the application starts. On SDKs that are not reported as old,
 * it first tries the platform cache through reflection. If any step of that lookup or call throws,
 * it installs the bundled library cache instead, and a failure there is only logged.
 */
package com.bralevex.ringtonedaily;

import com.integralblue.httpresponsecache.HttpResponseCache;
import com.bralevex.ringtonedaily.log.Logger;
import com.bralevex.ringtonedaily.log.RingtoneUtils;

import java.io.File;

/** Installs the HTTP response cache off the main thread. **/
final class CacheSetupTask implements Runnable {
	private RingtoneDailyApp app;
	
    CacheSetupTask(RingtoneDailyApp app) {
		this.app=app;
	}

	@Override
    public final void run() {
        // On SDKs that isOldSdk reports as old, no cache is installed at all.
        if (!RingtoneUtils.isOldSdk()) {
            Logger.debug("ringtone", "enableHttpResponseCache......");
            File dir = new File(app.getCacheDir(), "http");
            try {
                Class.forName("android.net.http.HttpResponseCache")
                        .getMethod("install", File.class, long.class)
                        .invoke(null, dir, 10L * 1024 * 1024);
            } catch (Exception httpResponseCacheNotAvailable) {
                // android.net.http.HttpResponseCache not available, probably
                // because we're running on a pre-ICS version of Android. Using
                // com.integralblue.httpresponsecache.HttpHttpResponseCache
                Logger.debug("ringtone","android.net.http.HttpResponseCache not available, probably because we're running on a pre-ICS version of Android. Using com.integralblue.httpresponsecache.HttpHttpResponseCache.---"
                        + httpResponseCacheNotAvailable.getMessage());
                try {
                    HttpResponseCache.install(dir, 10L * 1024 * 1024);
                } catch (Exception e) {
                    Logger.info("ringtone","Failed to set up com.integralblue.httpresponsecache.HttpResponseCache---" + e.getMessage());
                }
            }
        }
    }
}
