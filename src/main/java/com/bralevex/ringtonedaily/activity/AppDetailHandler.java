/*
 * Handles the API reply for an app detail on the thread that created the activity: what 0 fills
 * the views and the action button, and what 1 shows the error panel. The button either launches
 * the installed app or starts a download. In the download case, each stored download id is queried
 * so that a download for this app's URL shows as in progress and failed downloads are discarded.
 */
package com.bralevex.ringtonedaily.activity;

import android.app.DownloadManager;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;

import com.bralevex.ringtonedaily.data.AppDetail;
import com.bralevex.ringtonedaily.log.ImageLoaderHelper;
import com.bralevex.ringtonedaily.log.Logger;

/**
 * Fills AppDetailActivity from the detail reply and picks the action button's mode.
 */
final class AppDetailHandler extends Handler {
	final AppDetailActivity activity;

	AppDetailHandler(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.showState(3);
			AppDetail appDetail = (AppDetail) msg.obj;

			activity.nameView.setText(appDetail.app.name);
			Spanned description = Html.fromHtml(appDetail.app.description);
			activity.descriptionView.setText(description);

			ImageLoaderHelper.displayImage(appDetail.app.icon, activity.iconView);

			// The rating is scaled by ten to fit the bar's maximum of 50, so 3.8 becomes 38.
			activity.ratingBar.setProgress((int) (appDetail.app.rating * 10));

			activity.commentsView.setText("(" + appDetail.app.comments + ")");

			String info = appDetail.app.category + " | " + appDetail.app.size + " | " + appDetail.app.lang;

			activity.infoView.setText(info);

			String[] thumbnails = appDetail.app.thumbnail;

			ThumbnailAdapter thumbnailAdapter = new ThumbnailAdapter(this, thumbnails);
			activity.thumbnailGallery.setAdapter(thumbnailAdapter);
			// Starts the gallery on the second thumbnail rather than the first.
			activity.thumbnailGallery.setSelection(1);

			final String packageName = appDetail.app.package_name;
			final int versionCode = appDetail.app.version_code;
			final PackageInfo packageInfo = activity.findPackageInfo(packageName);
			// Open mode needs the installed version to be at least the server's. Installed 12
			// against 12 opens, installed 11 offers an upgrade, and no installation offers a
			// download.
			if (packageInfo != null && packageInfo.versionCode >= versionCode) {
				activity.actionView.setText("打开");
				activity.downloadState = 2;
				activity.actionView.setOnClickListener(new LaunchAppClickListener(this, packageName));
			} else {
				String buttonText = (packageInfo == null ? "免费下载" : "免费升级");
				activity.actionView.setText(buttonText);
				activity.downloadState = 0;
				final String url = appDetail.app.url;

				activity.actionView.setOnClickListener(new DownloadClickListener(this, url, packageName));

				// Every stored id is checked, not only this app's, but only rows whose URI equals
				// this app's URL change the button.
				long[] downloadIds = activity.decodeDownloadIds(activity);
				for (int i = 0; i < downloadIds.length; i++) {
					long downloadId = downloadIds[i];

					DownloadManager.Query query = new DownloadManager.Query();
					query.setFilterById(downloadId);
					Cursor cursor = activity.downloadManager.query(query);
					// An id with no row, such as -1 from an unparsable entry, is skipped, and its
					// cursor is still closed below.
					if (cursor.moveToFirst()) {

						String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
						if (uri != null && uri.equals(url)) {
							int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
							int totalBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
							int currentBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
							String fileName = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
							switch (status) {
							// Paused and pending fall through to the running case, so all three
							// show the downloading label.
							case DownloadManager.STATUS_PAUSED:
								Logger.debug("down", "STATUS_PAUSED");
							case DownloadManager.STATUS_PENDING:
								Logger.debug("down", "STATUS_PENDING");
							case DownloadManager.STATUS_RUNNING:
								Logger.debug("down", "STATUS_RUNNING");
								activity.actionView.setText("下载中");

								break;
							case DownloadManager.STATUS_SUCCESSFUL:
								Logger.debug("down", "file: " + fileName);
								break;
							// A failed download is removed from DownloadManager and from the
							// stored id list so later loads no longer see it; downloadState stays
							// 0, so a tap starts a new download.
							case DownloadManager.STATUS_FAILED:
								Logger.debug("down", "STATUS_FAILED");
								activity.downloadManager.remove(downloadId);
								activity.removeDownloadId(activity, downloadId);
								break;
							}
						}
					}
					cursor.close();

				}

			}

			break;
		case 1:
			activity.showState(2);
			break;
		}

	}
}
