/*
 * When run, calls the main activity's pagerAdapter.refresh, on whichever thread runs this
 * Runnable.
 */
package com.bralevex.ringtonedaily.activity;

final class PagerRefreshRunnable implements Runnable {
    private MainActivity activity;
    PagerRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void run() {
        activity.pagerAdapter.refresh();
    }
}
