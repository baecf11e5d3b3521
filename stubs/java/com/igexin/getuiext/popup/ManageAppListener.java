// Part of the push SDK (Getui) stand-in: "管理此应用" opens the system's page for the app.
package com.igexin.getuiext.popup;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.igexin.getuiext.data.AppInfo;

final class ManageAppListener implements View.OnClickListener {
	ManageAppListener(AppInfo resource) {
	}

	@Override
	public void onClick(View v) {
		UpdatePopup.activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.parse("package:" + UpdatePopup.pkgName)));
	}
}
