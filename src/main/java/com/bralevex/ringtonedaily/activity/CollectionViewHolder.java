/*
 * Caches a collection row's name, description and icon views so getView need not look them up
 * again.
 */
package com.bralevex.ringtonedaily.activity;

import android.widget.TextView;

import com.bralevex.ringtonedaily.widget.DynamicImageView;

final class CollectionViewHolder {
	TextView nameView;
	TextView descriptionView;
	DynamicImageView iconView;

	CollectionViewHolder(CollectionAdapter adapter) {
	}
}
