/*
 * Passes page-load progress to the activity's window progress, scaling 0–100 up to the 0–10000
 * range setProgress takes, so 50 becomes 5000.
 */
package com.bralevex.ringtonedaily.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressWebChromeClient extends WebChromeClient {
	private WebViewActivity activity;

	ProgressWebChromeClient(final WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(final WebView view, final int newProgress) {
		activity.setProgress(newProgress * 100);
	}
}
