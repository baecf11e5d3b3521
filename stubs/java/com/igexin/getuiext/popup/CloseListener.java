// Part of the push SDK (Getui) stand-in: closes the update popup.
package com.igexin.getuiext.popup;

import android.view.View;

import com.igexin.getuiext.data.AppInfo;

final class CloseListener implements View.OnClickListener {
	CloseListener(AppInfo resource) {
	}

	@Override
	public void onClick(View v) {
		UpdatePopup.activity.finish();
	}
}
