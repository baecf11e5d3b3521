// Part of the push SDK (Getui) stand-in: "WiFi下下载" leaves the download to a WiFi connection and
// closes the popup.
package com.igexin.getuiext.popup;

import android.view.View;

import com.igexin.getuiext.data.AppInfo;

final class WifiDownloadListener implements View.OnClickListener {
	private AppInfo resource;

	WifiDownloadListener(AppInfo resource) {
		this.resource = resource;
	}

	@Override
	public void onClick(View v) {
		UpdatePopup.downloadId = UpdatePopup.startDownload(resource, true);
		UpdatePopup.activity.finish();
	}
}
