// Part of the push SDK (Getui) stand-in: the window the update popup shows in.
package com.igexin.getuiext.popup;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class UpdatePopupActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = UpdatePopup.createView(getIntent(), getIntent().getBooleanExtra("autoDownload", false), this, getIntent().getIntExtra("downloadId", -1));
		if (view == null) {
			finish();
			return;
		}
		setContentView(view);
		UpdatePopup.popupShown = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UpdatePopup.popupShown = false;
	}
}
