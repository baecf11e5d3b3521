/*
 * Opens the settings popup when the settings tab is tapped. It reports CLICK_TAB_SETTINGS, builds
 * a new PopupMenu from menu_settings_popup anchored to the stored view, and sets the
 * continuous-play item's check mark from the activity's isContinuous. That item goes to
 * SettingsMenuItemClickListener so a toggle can update the check mark.
 */
package com.bralevex.ringtonedaily.activity;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;

import com.bralevex.ringtonedaily.R;

final class SettingsTabClickListener implements View.OnClickListener {
    final MainActivity activity;
    /**
     * The anchor for the popup; this can differ from the view passed to onClick.
     */
    private View view;
    SettingsTabClickListener(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        android.support.v4.app.AppUtils.reportEvent(activity, "CLICK_TAB_SETTINGS");
        PopupMenu popupMenu = new PopupMenu(activity, view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_settings_popup, popupMenu.getMenu());
        MenuItem continuousItem = popupMenu.getMenu().findItem(R.id.settings_continuous_btn);
        // The check mark is set from isContinuous each time, because each tap inflates a new
        // popup.
        continuousItem.setChecked(activity.isContinuous);
        popupMenu.setOnMenuItemClickListener(new SettingsMenuItemClickListener(SettingsTabClickListener.this, continuousItem));
        popupMenu.show();
    }
}
