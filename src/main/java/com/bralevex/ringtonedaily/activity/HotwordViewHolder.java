package com.bralevex.ringtonedaily.activity;

import android.widget.TextView;

/**
 * Caches a row's index and value views so recycled hotword rows skip findViewById.
 */
final class HotwordViewHolder {
	TextView indexView;
	TextView valueView;

	HotwordViewHolder(final HotwordsAdapter adapter) {
	}
}
