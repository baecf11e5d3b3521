// Part of the push SDK (Getui) stand-in: one recommended app's row in the update popup.
package com.igexin.getuiext.popup;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.igexin.getuiext.data.AppInfo;

final class RecommendHolder {
	AppInfo appInfo;
	ImageView logoView;
	TextView statusView;
	TextView installView;
	ProgressBar progressBar;
	int downloadId = -1;
	/** as UpdatePopup.state: 0 offered, 1 downloading, 2 paused, 3 install, 4 open */
	int state;
	String filePath;
}
