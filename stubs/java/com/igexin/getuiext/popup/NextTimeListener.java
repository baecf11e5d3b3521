// Part of the push SDK (Getui) stand-in: "下次再说" puts the update off and closes the popup.
package com.igexin.getuiext.popup;

import android.view.View;

import com.igexin.getuiext.data.AppInfo;

final class NextTimeListener implements View.OnClickListener {
	NextTimeListener(AppInfo resource) {
	}

	@Override
	public void onClick(View v) {
		UpdatePopup.activity.finish();
	}
}
