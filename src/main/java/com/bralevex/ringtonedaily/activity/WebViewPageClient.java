package com.bralevex.ringtonedaily.activity;

import android.text.Html;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sets the action bar title from the title of each page that finishes loading.
 */
final class WebViewPageClient extends WebViewClient {
	private WebViewActivity activity;

	WebViewPageClient(final WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(final WebView view, final String url) {
		final String title = view.getTitle();

		// A null or empty title keeps the previous action bar title. fromHtml turns entities such
		// as "&amp;" into plain text.
		if (!TextUtils.isEmpty(title))
			activity
					.getSupportActionBar()
					.setTitle(
							Html.fromHtml(title));
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		activity.webView.loadUrl(url);
		return true;
	}
}
