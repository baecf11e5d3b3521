/*
 * Holds a public default code string and the external storage root path.
 */
package com.bralevex.ringtonedaily.data;

import android.os.Environment;

public final class StoragePaths {
	public static String defaultCode = "000000";

	/**
	 * Read once when the class is initialized, before the static block below runs.
	 */
	private static String storageRoot = Environment.getExternalStorageDirectory().getPath();

	// the built paths are not kept
	static {
		new StringBuilder().append(storageRoot).append("/geakr/musics/");
		new StringBuilder().append(storageRoot).append("/geakr/tones/");
		new StringBuilder().append(storageRoot).append("/geakr/pictures/");
	}
}
