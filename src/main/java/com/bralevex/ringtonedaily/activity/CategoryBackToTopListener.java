/*
 * On click, broadcasts the list back-to-top action with an empty Bundle of extras through
 * RingtoneUtils, using the main activity as the context.
 */
package com.bralevex.ringtonedaily.activity;

import android.os.Bundle;
import android.view.View;

import com.bralevex.ringtonedaily.log.RingtoneUtils;

final class CategoryBackToTopListener implements View.OnClickListener {
    private MainActivity activity;
    CategoryBackToTopListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        RingtoneUtils.sendBroadcastWithExtras(activity, "com.bralevex.ringtonedaily.ACTION_LIST_BACK2TOP", bundle);
    }
}
