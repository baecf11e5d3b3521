/*
 * Retry button handler: shows the list again (state 1), then reissues the collections request.
 */
package com.bralevex.ringtonedaily.activity;

import android.view.View;

final class CollectionRetryListener implements View.OnClickListener {
	private CollectionListActivity activity;

	CollectionRetryListener(CollectionListActivity context) {
		activity = context;
	}

	@Override
	public final void onClick(View v) {
		activity.updateState(1);
		activity.loadCollections();
	}
}
