/*
 * Opens CollectionActivity_ for the tapped collection, taking the Collection at that position from
 * the fragment's adapter.
 */
package com.bralevex.ringtonedaily.fragment;

import android.content.Intent;

import com.bralevex.ringtonedaily.activity.CollectionActivity_;
import com.bralevex.ringtonedaily.data.Collection;

final class CollectionItemClickListener

        implements com.bralevex.ringtonedaily.widget.pinboard.internal.OnItemClickListener {
    private CollectionFragment fragment;

    CollectionItemClickListener(CollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        Collection collection = fragment.collectionAdapter
                .getCollection(position);
        Intent intent = new Intent(fragment.getActivity(),
                CollectionActivity_.class);
        // The whole Collection object travels in the intent under "collection", so its type must
        // be one that putExtra can carry.
        intent.putExtra("collection",
                collection);
        fragment.startActivity(intent);
    }
}
