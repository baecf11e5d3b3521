/*
 * Submits the search when the keyboard sends GO, SEARCH, SEND or DONE and reports the action as
 * handled.
 */
package com.bralevex.ringtonedaily.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.bralevex.ringtonedaily.log.Logger;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {

	private SearchActivity activity;

	SearchEditorActionListener(final SearchActivity searchActivity) {
		activity = searchActivity;
	}

	public final boolean onEditorAction(final TextView textview,
			final int actionId, final KeyEvent keyevent) {

		Logger.debug("ringtone", "onEditorAction actionId:" + actionId);
		switch (actionId) {
		case EditorInfo.IME_ACTION_GO:
		case EditorInfo.IME_ACTION_SEARCH:
		case EditorInfo.IME_ACTION_SEND:
		case EditorInfo.IME_ACTION_DONE:
			activity.submitSearch();
			return true;
		// NEXT and every other action return false, so the default editor handling still runs.
		case EditorInfo.IME_ACTION_NEXT:
		default:
			return false;
		}
	}
}
