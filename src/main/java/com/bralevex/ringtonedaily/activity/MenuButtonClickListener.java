package com.bralevex.ringtonedaily.activity;

import android.view.View;

/**
 * The action bar's menu button opens or closes the category drawer.
 */
final class MenuButtonClickListener implements View.OnClickListener {
    private MainActivity activity;

    MenuButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.menuDrawer.toggleMenu();
    }
}
