/*
 * Retry action on the empty view: it resets the hotword area through showEmptyState(false) and
 * requests the hotword list again.
 */
package com.bralevex.ringtonedaily.activity;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

	private SearchActivity activity;

	RetryClickListener(final SearchActivity searchActivity) {
		activity = searchActivity;
	}

	public final void onClick(final View view) {

		activity.loadingView.setVisibility(View.VISIBLE);
		activity.showEmptyState(false);
		activity.loadHotwords();
	}
}
