/*
 * Opens the favorites screen when its tab is tapped. It reports CLICK_TAB_PERSONAL, then starts
 * FavoriteActivity_ from the main activity with an explicit ACTION_MAIN intent.
 */
package com.bralevex.ringtonedaily.activity;

import android.content.Intent;
import android.view.View;

final class FavoriteTabClickListener implements View.OnClickListener {
    private MainActivity activity;
    FavoriteTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        android.support.v4.app.AppUtils.reportEvent(activity, "CLICK_TAB_PERSONAL");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(activity, FavoriteActivity_.class);
        activity.startActivity(intent);
    }
}
