// Stand-in for the push SDK's (Getui) download table access: keeps which app each download is.
package com.igexin.getuiext.db;

import android.content.ContentValues;

import com.igexin.download.db.DbManager;
import com.igexin.getuiext.data.AppInfo;

public class DownloadDao {
	private DbManager db;

	public DownloadDao(DbManager db) {
		this.db = db;
	}

	public void add(int downloadId, AppInfo info) {
		ContentValues values = new ContentValues();
		values.put("id", downloadId);
		values.put("pkgname", info.packageName);
		values.put("title", info.title);
		values.put("url", info.downloadUrl);
		db.getDatabase().insert("download", values);
	}
}
