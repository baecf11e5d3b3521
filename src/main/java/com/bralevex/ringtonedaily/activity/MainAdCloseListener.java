/*
 * On click, clears adInitialized and hides adContainer; after that MainAdListener leaves the
 * container hidden when an ad loads.
 */
package com.bralevex.ringtonedaily.activity;

import android.view.View;

final class MainAdCloseListener implements View.OnClickListener {
    private MainActivity activity;
    MainAdCloseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.adInitialized = false;
        activity.adContainer.setVisibility(View.INVISIBLE);
    }
}
