/*
 * Handles the retry button: it shows the loading state, then restarts the first-page load through
 * onLoadFirst.
 */
package com.bralevex.ringtonedaily.fragment;

import android.view.View;

final class MainContentClickListener implements View.OnClickListener {
    private MainContentFragment fragment;

    MainContentClickListener(MainContentFragment owner) {
        fragment = owner;
    }

    @Override
    public final void onClick(View v) {
        fragment.showState(1);
        fragment.onLoadFirst();
    }

}
