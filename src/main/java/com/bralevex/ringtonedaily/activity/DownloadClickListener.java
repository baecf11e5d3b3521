/*
 * Starts an APK download when the app detail action button is tapped. It records the
 * DownloadManager id in shared preferences so that AppDetailHandler can find the download on later
 * loads.
 */
package com.bralevex.ringtonedaily.activity;

import android.app.DownloadManager;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.AppUtils;
import android.text.TextUtils;
import android.view.View;

import com.bralevex.ringtonedaily.log.Logger;

import java.io.File;

final class DownloadClickListener implements View.OnClickListener {
	private AppDetailHandler owner;
	private String url;
	private String fileName;

	DownloadClickListener(AppDetailHandler owner, String url, String fileName) {
		this.owner = owner;
		this.url = url;
		this.fileName = fileName;
	}

	@Override
	public final void onClick(View v) {
		// Acts only in state 0 and switches to state 1 at once, so later taps on the same screen
		// don't enqueue a second download.
		if (owner.activity.downloadState == 0) {
			owner.activity.downloadState = 1;
			owner.activity.actionView.setText("下载中");
			String path = AppUtils.getAppFolder(owner.activity);
			path += "/apk/";
			File file = new File(path);
			if (!file.exists()) {
				new File(path).mkdirs();
			}

			Logger.debug("DATA", "url: " + url + " path: " + fileName + ".apk");
			Uri uri = Uri.parse(url);
			DownloadManager.Request request = new DownloadManager.Request(uri);
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
			request.setAllowedOverRoaming(false);
			request.setShowRunningNotification(true);
			request.setVisibleInDownloadsUi(true);
			// The file is saved as the package name plus .apk in the public Downloads directory,
			// with the app name as its title.
			request.setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS, fileName + ".apk");
			request.setTitle(owner.activity.nameView.getText());
			long id = owner.activity.downloadManager.enqueue(request);

			final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(owner.activity);

			String storedIds = preferences.getString("RingtoneDaily:downloadId", "");

			// Ids are joined by semicolons, so stored "5" plus new id 9 gives "5;9"; the replace
			// below collapses a doubled separator if the stored value ended with one.
			if (!TextUtils.isEmpty(storedIds)) {
				storedIds += ";" + id;
			} else {
				storedIds = "" + id;
			}

			storedIds = storedIds.replace(";;", ";");
			Logger.debug("DATA", "enqueueDownloadId: " + storedIds);
			preferences.edit().putString("RingtoneDaily:downloadId", storedIds).commit();
		}

	}
}
