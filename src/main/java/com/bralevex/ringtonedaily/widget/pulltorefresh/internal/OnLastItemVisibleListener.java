package com.bralevex.ringtonedaily.widget.pulltorefresh.internal;

/**
 * Told when scrolling stops with the list's last item in view.
 */
public interface OnLastItemVisibleListener {
	void onLastItemVisible();
}
