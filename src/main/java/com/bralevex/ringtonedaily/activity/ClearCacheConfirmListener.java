/*
 * On the clear-cache dialog's positive button, starts a ClearCacheTask with the main activity,
 * reached through the menu listener's settings tab, as both constructor arguments and an empty
 * String array for execute; which is ignored.
 */
package com.bralevex.ringtonedaily.activity;

import android.content.DialogInterface;

final class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
    private SettingsMenuItemClickListener menuListener;
    ClearCacheConfirmListener(SettingsMenuItemClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new ClearCacheTask(menuListener.settingsTab.activity, menuListener.settingsTab.activity).execute(new String[0]);
    }
}
