package com.bralevex.ringtonedaily.activity;

/**
 * Holds a query so doSearch can run later, on whichever thread runs this.
 */
final class SearchRunnable implements Runnable {

	private RingtoneActivity_ activity;
	private String query;

	SearchRunnable(final RingtoneActivity_ activity, final String query) {
		this.activity = activity;
		this.query = query;
	}

	@Override
	public void run() {
		activity.doSearch(query);
	}
}
