// Part of the push SDK (Getui) stand-in: the update popup's main button, which downloads,
// pauses, continues, installs or opens the app by the popup's state.
package com.igexin.getuiext.popup;

import android.view.View;

import com.igexin.getuiext.data.AppInfo;

final class ClickUploadListener implements View.OnClickListener {
	/** A download that started by itself is a WiFi download in the reports. */
	private boolean autoDownloading;
	private AppInfo resource;

	ClickUploadListener(boolean autoDownloading, AppInfo resource) {
		this.autoDownloading = autoDownloading;
		this.resource = resource;
	}

	@Override
	public void onClick(View v) {
		switch (UpdatePopup.state) {
			case 0:
				UpdatePopup.downloadId = UpdatePopup.startDownload(resource, false);
				UpdatePopup.updateState(UpdatePopup.downloadId, "continue");
				break;
			case 1:
				UpdatePopup.pauseDownload(UpdatePopup.downloadId, resource, autoDownloading);
				UpdatePopup.updateState(UpdatePopup.downloadId, "pause");
				break;
			case 2:
				UpdatePopup.updateState(UpdatePopup.downloadId, "continue");
				break;
			case 3:
				UpdatePopup.installApk(UpdatePopup.context, UpdatePopup.downloadId, UpdatePopup.installPath, resource, autoDownloading);
				break;
			case 4:
				UpdatePopup.launchApp(UpdatePopup.pkgName);
				break;
		}
	}
}
