package com.bralevex.ringtonedaily.widget.pulltorefresh;

import android.widget.AbsListView;

/**
 * Hands the inner list's scroll events to its PullToRefreshListView.
 */
final class ListScrollListener implements AbsListView.OnScrollListener {
	private PullToRefreshListView view;

	ListScrollListener(PullToRefreshListView view) {
		this.view = view;
	}

	@Override
	public void onScrollStateChanged(AbsListView list, int scrollState) {
		view.onScrollStateChanged(list, scrollState);
	}

	@Override
	public void onScroll(AbsListView list, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		view.onScroll(list, firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
