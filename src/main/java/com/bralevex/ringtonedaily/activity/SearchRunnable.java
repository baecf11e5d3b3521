package com.bralevex.ringtonedaily.activity;

/**
 * Holds a query so search can run later, on whichever thread runs this.
 */
final class SearchRunnable implements Runnable {

	private SearchActivity activity;
	private String query;

	SearchRunnable(final SearchActivity activity, final String query) {
		this.activity = activity;
		this.query = query;
	}

	@Override
	public void run() {
		activity.search(query);
	}
}
