/*
 * Retry action for the feature screen's empty view: it switches the fragment to its loading state
 * and requests the featured list again.
 */
package com.bralevex.ringtonedaily.fragment;

import android.view.View;

final class FeatureClickListener implements View.OnClickListener {
    private FeatureFragment fragment;

    FeatureClickListener(FeatureFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(View v) {
        fragment.showState(1);
        fragment.loadFeatureData();
    }

}
