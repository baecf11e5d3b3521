/*
 * Keyboard-action listener for the search input that logs each action id and submits the search
 * for ids 2, 3, 4 and 6.
 */
package com.bralevex.ringtonedaily.activity;

import android.view.KeyEvent;
import android.widget.TextView;

import com.bralevex.ringtonedaily.log.Logger;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {

	private SearchActivity activity;

	SearchEditorActionListener(final SearchActivity activity_) {
		activity = activity_;
	}

	public final boolean onEditorAction(final TextView textview,
			final int actionId, final KeyEvent keyevent) {

		Logger.debug("ringtone", (new StringBuilder("onEditorAction actionId:"))
				.append(actionId).toString());
		// Returning true consumes the action; id 5 or any other id returns false, so the default
		// behavior runs.
		switch (actionId) {
		case 2:
		case 3:
		case 4:
		case 6:
			activity.submitSearch();
			return true;
		case 5:
		default:
			return false;
		}
	}
}
