/*
 * Whenever its view is clicked, broadcasts the list back-to-top action with an empty Bundle
 * through RingtoneUtils, with the main activity as sender; it carries no other state.
 */
package com.bralevex.ringtonedaily.activity;

import android.os.Bundle;
import android.view.View;

import com.bralevex.ringtonedaily.log.RingtoneUtils;

final class MainBackToTopListener implements View.OnClickListener {
    private MainActivity activity;
    MainBackToTopListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        RingtoneUtils.sendBroadcastWithExtras(activity, "com.bralevex.ringtonedaily.ACTION_LIST_BACK2TOP", bundle);
    }
}
