/*
 * Handles a tap on the category title. It reports a CLICK_TITLE_CATEGORY event, then opens or
 * closes the main activity's menu drawer with toggleMenu.
 */
package com.bralevex.ringtonedaily.activity;

import android.view.View;

final class CategoryTitleClickListener implements View.OnClickListener {
    private MainActivity activity;

    CategoryTitleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        android.support.v4.app.AppUtils.reportEvent(activity, "CLICK_TITLE_CATEGORY");
        activity.menuDrawer.toggleMenu();
    }
}
