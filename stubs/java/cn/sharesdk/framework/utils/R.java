// Stand-in for the ShareSDK framework's resource utility R (not served on Maven Central): only the
// share cache folder it hands out.
package cn.sharesdk.framework.utils;

import android.content.Context;

import java.io.File;

public class R {
	/** The share cache folder (with an optional sub-folder), made if missing; ends with "/". */
	public static String getCachePath(Context context, String folder) {
		File dir = new File(context.getCacheDir(), folder == null ? "ShareSDK" : "ShareSDK/" + folder);
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}
}
