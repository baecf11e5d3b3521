/*
 * Updates the main activity from playback broadcasts. An update turns on the now-playing state and
 * puts the ringtone's name on the title button, but only while the app is in the foreground. A
 * cancel or complete turns it off whether or not the app is in the foreground. Any other action is
 * only logged.
 */
package com.bralevex.ringtonedaily.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bralevex.ringtonedaily.data.Ringtone;
import com.bralevex.ringtonedaily.log.Logger;
import com.bralevex.ringtonedaily.log.RingtoneUtils;

/**
 * 播放状态信息的Broadcast
 */
final class PlayStateReceiver extends BroadcastReceiver {
    private MainActivity activity;

    PlayStateReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debug("API_DATA", "main activity receive action:" + action);
        if ("action_service_play_update".equals(action)) {
            Ringtone ringtone = (Ringtone) intent.getSerializableExtra("key_ringtone");
            if (RingtoneUtils.isAppInForeground(activity)) {
                // The name is set only when the title button exists and the extra held a Ringtone.
                // showNowPlaying(true) runs even when either is missing.
                if (activity.titleButton != null && ringtone != null) {
                    activity.titleButton.setText(ringtone.name);
                }
                activity.showNowPlaying(true);
            }
        } else if ("action_service_play_cancel".equals(action) ||
                "action_service_play_complete".equals(action)) {
            activity.showNowPlaying(false);
        }
    }
}
