// Part of the push SDK (Getui) stand-in: a recommended app's logo in the update popup, which
// downloads, pauses, continues, installs or opens that app by its row's state.
package com.igexin.getuiext.popup;

import android.view.View;

final class RecommendClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		for (Object item : UpdatePopup.recommendHolders) {
			RecommendHolder holder = (RecommendHolder) item;
			if (holder.logoView != v)
				continue;
			switch (holder.state) {
				case 0:
					holder.downloadId = UpdatePopup.startDownload(holder.appInfo, false);
					UpdatePopup.updateState(holder.downloadId, "continue");
					break;
				case 1:
					UpdatePopup.pauseDownload(holder.downloadId, holder.appInfo, false);
					UpdatePopup.updateState(holder.downloadId, "pause");
					break;
				case 2:
					UpdatePopup.updateState(holder.downloadId, "continue");
					break;
				case 3:
					UpdatePopup.installApk(UpdatePopup.context, holder.downloadId, holder.filePath, holder.appInfo, false);
					break;
				case 4:
					UpdatePopup.launchApp(holder.appInfo.packageName);
					break;
			}
		}
	}
}
