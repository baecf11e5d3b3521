/*
 * Retry button handler that puts the detail screen back into its loading state and sends the
 * detail request again.
 */
package com.bralevex.ringtonedaily.activity;

import android.view.View;

final class AppDetailRetryListener implements View.OnClickListener {
	private AppDetailActivity mActivity;

	AppDetailRetryListener(AppDetailActivity activity) {
		mActivity = activity;
	}

	@Override
	public final void onClick(View v) {
		mActivity.showState(1);
		mActivity.loadDetail();
	}
}
