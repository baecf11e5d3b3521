package com.bralevex.ringtonedaily.widget.pinboard.internal;

/**
 * Told the adapter position of a tapped item.
 */
public interface OnItemClickListener {
	void onItemClick(int position);
}
