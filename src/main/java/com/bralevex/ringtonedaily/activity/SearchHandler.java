/*
 * Receives the hotword request's result on the main thread. Message 0 builds a new adapter from
 * the list and shows the grid, message 1 shows the empty state, and other codes are ignored.
 */
package com.bralevex.ringtonedaily.activity;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class SearchHandler extends Handler {

	private SearchActivity activity;

	SearchHandler(final SearchActivity searchActivity) {
		activity = searchActivity;
	}

	public final void handleMessage(final Message msg) {

		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// A new adapter replaces any earlier one, so a retry shows only the latest list.
			final List hotkeys = (List) msg.obj;
			activity.hotwordsAdapter = new HotwordsAdapter(activity, hotkeys);
			activity.hotwordsGrid.setAdapter(activity.hotwordsAdapter);
			activity.showEmptyState(false);
			break;
		case 1:
			activity.showEmptyState(true);
			break;
		}
	}
}
