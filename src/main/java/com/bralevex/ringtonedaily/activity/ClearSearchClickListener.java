/*
 * Click listener that takes SearchActivity out of search mode, which clears the input and shows
 * the hotwords again.
 */
package com.bralevex.ringtonedaily.activity;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener {

	private SearchActivity activity;

	ClearSearchClickListener(final SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {

		activity.exitSearchMode();
	}
}
