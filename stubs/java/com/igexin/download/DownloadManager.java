// Stand-in for the push SDK's (Getui) download manager: downloads a file in the push service's
// task pool into its temp folder on external storage, then hands it to the install handler.
package com.igexin.download;

import android.content.Context;
import android.os.Environment;

import com.igexin.download.http.HttpTask;
import com.igexin.download.install.DownloadState;
import com.igexin.task.Scheduler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadManager {
	private static DownloadManager instance;
	private static String tempDir = "/libs/tmp/";
	private Context context;
	private Map<String, Integer> ids = new HashMap<String, Integer>();
	private int lastId;

	private DownloadManager(Context context) {
		this.context = context;
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext())
			instance = new DownloadManager(context.getApplicationContext());
		return instance;
	}

	public static void setTempDir(String dir) {
		tempDir = dir;
	}

	/** Starts the download and returns its id. */
	public synchronized int enqueue(String url, String title, String iconUrl, boolean fromWifi, String tag) {
		int id = ++lastId;
		ids.put(url, id);
		File dir = new File(Environment.getExternalStorageDirectory(), tempDir);
		dir.mkdirs();
		DownloadState state = new DownloadState(context, id, title, new File(dir, tag + "_" + id + ".apk"));
		Scheduler.getInstance().add(new HttpTask(new DownloadRequest(url, id, state)), 0);
		return id;
	}

	/** The id of the latest download of the URL, or -1. */
	public synchronized int getId(String url) {
		Integer id = ids.get(url);
		return id == null ? -1 : id;
	}
}
