/*
 * Forwards a click to the activity's syncRingtone, which shows the progress dialog and starts a
 * background task.
 */
package com.bralevex.ringtonedaily.activity;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

    private RingtoneBaseActivity activity;

    RefreshClickListener(RingtoneBaseActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.syncRingtone();
    }
}
