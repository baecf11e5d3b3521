/*
 * Retry action for the empty view: shows the grid again and re-sends the collection request, whose
 * outcome the handler then shows.
 */
package com.bralevex.ringtonedaily.fragment;

import android.view.View;

final class CollectionMoreClickListener implements View.OnClickListener {
    private CollectionFragment fragment;

    CollectionMoreClickListener(CollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showState(1);
        fragment.requestCollections();
    }
}
