package com.bralevex.ringtonedaily.widget.pulltorefresh;

/**
 * Told when the user pulls the list down past the threshold and lets go.
 */
public interface OnRefreshListener {
	void onRefresh(String cache);
}
