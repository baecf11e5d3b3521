// Part of the push SDK (Getui) stand-in: a recommended app's logo in the update popup, which
// downloads, pauses, continues, installs or opens that app by its row's state.
package com.igexin.getuiext.popup;

import android.view.View;

final class RecommendClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		for (Object item : UpdatePopup.recommendHolders) {
			RecommendHolder eh = (RecommendHolder) item;
			if (eh.logoView != v)
				continue;
			switch (eh.state) {
				case 0:
					eh.downloadId = UpdatePopup.startDownload(eh.appInfo, false);
					UpdatePopup.updateState(eh.downloadId, "continue");
					break;
				case 1:
					UpdatePopup.pauseDownload(eh.downloadId, eh.appInfo, false);
					UpdatePopup.updateState(eh.downloadId, "pause");
					break;
				case 2:
					UpdatePopup.updateState(eh.downloadId, "continue");
					break;
				case 3:
					UpdatePopup.installApk(UpdatePopup.context, eh.downloadId, eh.filePath, eh.appInfo, false);
					break;
				case 4:
					UpdatePopup.launchApp(eh.appInfo.packageName);
					break;
			}
		}
	}
}
