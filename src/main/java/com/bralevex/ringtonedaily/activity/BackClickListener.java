/*
 * Click listener that leaves search mode by calling exitSearchMode on the SearchActivity_ it
 * holds.
 */
package com.bralevex.ringtonedaily.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	private SearchActivity_ activity;

	BackClickListener(final SearchActivity_ searchActivity) {
		activity = searchActivity;
	}

	public final void onClick(final View view) {

		activity.exitSearchMode();
	}
}
