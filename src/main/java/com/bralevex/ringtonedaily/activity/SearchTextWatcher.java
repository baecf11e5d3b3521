/*
 * Watches the search input: after any edit it hides the back button and shows the search button,
 * so typing while results are shown offers a new search.
 */
package com.bralevex.ringtonedaily.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {

	private SearchActivity activity;

	SearchTextWatcher(final SearchActivity activity_) {
		activity = activity_;
	}

	/**
	 * Runs after every change, including setText in exitSearchMode and in HotwordClickListener;
	 * search then swaps the buttons back through setSearchMode(true).
	 */
	public final void afterTextChanged(final Editable value) {

		activity.backButton.setVisibility(View.GONE);
		activity.searchButton.setVisibility(View.VISIBLE);
	}

	public final void beforeTextChanged(final CharSequence charsequence,
			final int i, final int j, final int k) {
	}

	public final void onTextChanged(final CharSequence charsequence,
			final int i, final int j, final int k) {
	}
}
