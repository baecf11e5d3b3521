package android.support.v4.app;

import android.content.Context;
import android.os.Environment;

import com.bralevex.ringtonedaily.log.Logger;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's own helpers: analytics events, blocking HTTP GETs, storage paths, the admin flag and
 * file copying.
 */
public final class AppUtils {

	/**
	 * Reports an analytics event.
	 */
	public static void reportEvent(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}

	/**
	 * Blocking GET through HttpURLConnection and the response cache that CacheSetupTask installs.
	 * cacheMode 0 takes any stored copy however old before asking the network, 1 follows the
	 * usual HTTP caching, 2 always asks the network. Returns the body, or null on any failure.
	 */
	public static String httpGet(Context context, String url, int cacheMode) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			switch (cacheMode) {
			case 0:
				conn.addRequestProperty("Cache-Control", "max-stale=" + Integer.MAX_VALUE);
				break;
			case 2:
				conn.setUseCaches(false);
				break;
			default:
				break;
			}
			return read(conn);
		} catch (IOException e) {
			Logger.error("ringtone", e);
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * Blocking GET from the network only; returns the body or null.
	 */
	public static String httpGetNoCache(Context context, String url) {
		return httpGet(context, url, 2);
	}

	/**
	 * Disk cache directory of the image loader.
	 */
	public static File getImageCacheDir(Context context) {
		return StorageUtils.getOwnCacheDirectory(context, "geakr/images");
	}

	/**
	 * File-system safe form of a name: characters no file name may hold become '_'. The same name
	 * always gives the same result.
	 */
	public static String toFileSafeName(String name) {
		return name.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1f]", "_");
	}

	/**
	 * The app's folder on external storage, ending with '/'.
	 */
	public static String getAppFolder(Context context) {
		return Environment.getExternalStorageDirectory().getPath() + "/geakr/";
	}

	/**
	 * Admin mode, a stored setting; off unless set.
	 */
	public static boolean isAdminMode(Context context) {
		return context.getSharedPreferences("pref_setting", Context.MODE_PRIVATE).getBoolean("KEY_PREF_ADMIN", false);
	}

	public static void copyFile(File src, File dst) throws IOException {
		InputStream in = new FileInputStream(src);
		OutputStream out = new FileOutputStream(dst);
		try {
			copy(in, out);
		} finally {
			in.close();
			out.close();
		}
	}

	/**
	 * Symmetric stream cipher (RC4) of the push SDK's log data: the same key encrypts and
	 * decrypts.
	 */
	public static byte[] rc4(byte[] data, byte[] key) {
		int[] s = new int[256];
		for (int i = 0; i < 256; i++)
			s[i] = i;
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
			int t = s[i]; s[i] = s[j]; s[j] = t;
		}
		byte[] out = new byte[data.length];
		for (int n = 0, i = 0, j = 0; n < data.length; n++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			int t = s[i]; s[i] = s[j]; s[j] = t;
			out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
		}
		return out;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			Logger.debug("ringtone", "http " + conn.getResponseCode() + " " + conn.getURL());
			return null;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			copy(in, out);
		} finally {
			in.close();
		}
		return out.toString("UTF-8");
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int len;
		while ((len = in.read(buf)) > 0)
			out.write(buf, 0, len);
	}
}
