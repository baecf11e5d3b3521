package com.bralevex.ringtonedaily.activity;

import android.os.Bundle;
import android.view.View;

import com.bralevex.ringtonedaily.log.RingtoneUtils;
import com.bralevex.ringtonedaily.service.PlaybackManager;

final class StopPlaybackClickListener implements View.OnClickListener {

    private MainActivity activity;

    StopPlaybackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Playback stops first. Then action_init_other_page is broadcast with the global-init flag
        // set, and the now-playing bar is hidden.
        PlaybackManager.getInstance(activity).execute("cmd_playback_stop", null, null);
        Bundle bundle = new Bundle();
        bundle.putBoolean("action_key_global_init", true);
        RingtoneUtils.sendBroadcastWithExtras(activity, "action_init_other_page", bundle);

        activity.showNowPlaying(false);
    }

}
