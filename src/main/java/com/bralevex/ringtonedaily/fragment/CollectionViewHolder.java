/*
 * Caches one collection row's icon, name and description views so recycled rows skip findViewById.
 */
package com.bralevex.ringtonedaily.fragment;

import android.widget.TextView;

import com.bralevex.ringtonedaily.widget.DynamicImageView;

final class CollectionViewHolder {
    DynamicImageView iconView;
    TextView nameView;
    TextView descriptionView;

    CollectionViewHolder(CollectionAdapter adapter) {
    }
}
