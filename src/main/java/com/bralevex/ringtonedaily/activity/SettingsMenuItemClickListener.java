/*
 * Handles choices in the settings popup. About opens AboutActivity_, clear cache asks first in a
 * yes/no dialog, continuous play flips a stored setting, and feedback opens the feedback screen.
 * Each choice first reports its own named event through AppUtils.reportEvent. The main activity is
 * reached through the tab listener that built the popup.
 */
package com.bralevex.ringtonedaily.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.bralevex.ringtonedaily.R;

final class SettingsMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final SettingsTabClickListener settingsTab;
    /**
     * The continuous-play item from the same popup. It is kept so its check mark can follow the
     * toggle.
     */
    private MenuItem menuItem;
    SettingsMenuItemClickListener(SettingsTabClickListener settingsTab, MenuItem menuItem) {
        this.settingsTab = settingsTab;
        this.menuItem = menuItem;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.settings_about_btn:
                android.support.v4.app.AppUtils.reportEvent(settingsTab.activity, "CLICK_ABOUT");
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setClass(settingsTab.activity, AboutActivity_.class);
                settingsTab.activity.startActivity(intent);
                break;
            case R.id.settings_clear_cache_btn:
                android.support.v4.app.AppUtils.reportEvent(settingsTab.activity, "CLICK_CLEAR_CACHE_SET");
                new AlertDialog.Builder(settingsTab.activity).setTitle(R.string.app_name).
                        setMessage(R.string.clear_cache_info).setNegativeButton(R.string.no, null).
                        setPositiveButton(R.string.yes, new ClearCacheConfirmListener(SettingsMenuItemClickListener.this)).
                        show();
                break;
            case R.id.settings_continuous_btn:
                android.support.v4.app.AppUtils.reportEvent(settingsTab.activity, "CLICK_PLAY_CONTINUE_SET");
                // 反选
                settingsTab.activity.isContinuous = !settingsTab.activity.isContinuous;
                menuItem.setChecked(settingsTab.activity.isContinuous);
                Editor continuousEditor = settingsTab.activity.settings.edit();
                // commit writes the new value at once under DATAKEY_CONTINUOUS. For example, with
                // isContinuous true, one click leaves the field, the check mark and the stored
                // value all false.
                continuousEditor.putBoolean("DATAKEY_CONTINUOUS", settingsTab.activity.isContinuous).commit();
                break;
            case R.id.settings_feedback_btn:
                android.support.v4.app.AppUtils.reportEvent(settingsTab.activity, "CLICK_FEEDBACK");
                settingsTab.activity.feedbackAgent.startFeedbackActivity();
                break;
            default:
                break;
        }
        // true is returned for every id, including unknown ones, so the popup treats each click as
        // handled.
        return true;
    }
}
