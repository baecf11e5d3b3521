/*
 * Text watcher that puts the search button back and hides the back button after every edit,
 * including setText calls made by the activity.
 */
package com.bralevex.ringtonedaily.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {

	private SearchActivity activity;

	SearchTextWatcher(final SearchActivity searchActivity) {
		activity = searchActivity;
	}

	/**
	 * Runs on every change; search shows the back button again afterwards when a search actually
	 * starts.
	 */
	public final void afterTextChanged(final Editable s) {

		activity.backButton.setVisibility(View.GONE);
		activity.searchButton.setVisibility(View.VISIBLE);
	}

	public final void beforeTextChanged(final CharSequence s,
			final int start, final int count, final int after) {
	}

	public final void onTextChanged(final CharSequence s,
			final int start, final int before, final int count) {
	}
}
