// Part of the push SDK (Getui) stand-in: the window the update popup shows in.
package com.igexin.getuiext.popup;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import org.xmlpull.v1.XmlPullParser;

public class UpdatePopupActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = UpdatePopup.createView(getIntent(), getIntent().getBooleanExtra("autoDownload", false), this, getIntent().getIntExtra("downloadId", -1));
		if (view == null) {
			finish();
			return;
		}
		setContentView(view, rootParams());
		UpdatePopup.popupShown = true;
	}

	/** The size the popup's layout gives its root, which UpdatePopup inflates without a parent. */
	private FrameLayout.LayoutParams rootParams() {
		XmlResourceParser layout = getResources().getLayout(getResources().getIdentifier("increment_popup_dialog", "layout", getPackageName()));
		try {
			while (layout.next() != XmlPullParser.START_TAG)
				;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return new FrameLayout.LayoutParams(this, layout);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UpdatePopup.popupShown = false;
	}
}
