// Stand-in for the push SDK's (Getui) update extension service: the apps the update popup knows,
// the downloads it started, its art from the app's assets, and its reports, sent encrypted
// through the push service's task pool.
package com.igexin.getuiext.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.igexin.download.DownloadManager;
import com.igexin.download.db.DbManager;
import com.igexin.download.http.EncryptedLogTask;
import com.igexin.download.http.HttpTask;
import com.igexin.getuiext.data.AppInfo;
import com.igexin.task.Scheduler;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GetuiExtService {
	static final String REPORT_URL = "http://push.example/report?type=";
	/** package name -> AppInfo */
	public static Map appInfoMap = new HashMap();
	/** download id -> AppInfo */
	public static Map downloadMap = new HashMap();
	public static DbManager dbHelper;
	private static GetuiExtService instance;
	private Context context;

	private GetuiExtService(Context context) {
		this.context = context;
	}

	/** Called by the push service when it starts. */
	public static synchronized void init(Context context) {
		instance = new GetuiExtService(context.getApplicationContext());
		dbHelper = DbManager.getInstance();
	}

	public static GetuiExtService getInstance() {
		return instance;
	}

	public Bitmap getBitmap(String asset) {
		try {
			InputStream in = context.getAssets().open(asset);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	public static void addDownloading(AppInfo info) {
		downloadMap.put(DownloadManager.getInstance(instance.context).getId(info.downloadUrl), info);
	}

	public static String buildReportLine(AppInfo info, int action, boolean fromWifi) {
		return info.packageName + "#" + info.position + "#" + action + "#" + (fromWifi ? 1 : 0) + "#" + System.currentTimeMillis();
	}

	public static void sendReport(String lines, String type) {
		Scheduler scheduler = Scheduler.getInstance();
		if (scheduler == null)
			return;
		try {
			scheduler.add(new HttpTask(new EncryptedLogTask(REPORT_URL + type, lines.getBytes("UTF-8"))), 0);
		} catch (UnsupportedEncodingException e) {
		}
	}

	public static void report(AppInfo info, int action, boolean fromWifi) {
		sendReport(buildReportLine(info, action, fromWifi), "3");
	}
}
