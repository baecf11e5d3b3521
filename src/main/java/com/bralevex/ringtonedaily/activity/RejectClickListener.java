package com.bralevex.ringtonedaily.activity;

import android.view.View;

/**
 * Each click starts rejectPolyphonic, which shows the shared progress dialog.
 */
final class RejectClickListener implements View.OnClickListener {

    private RingtoneBaseActivity activity;

    RejectClickListener(RingtoneBaseActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.rejectPolyphonic();
    }
}
