/*
 * Click listener for the search button that calls onSearchButtonClick on the SearchActivity_ it
 * holds.
 */
package com.bralevex.ringtonedaily.activity;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {

	private SearchActivity_ activity;

	SearchClickListener(final SearchActivity_ searchActivity) {
		activity = searchActivity;
	}

	public final void onClick(final View view) {

		activity.onSearchButtonClick();
	}
}
