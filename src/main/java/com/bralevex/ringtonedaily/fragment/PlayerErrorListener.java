/*
 * Leaves playback errors unhandled; returning false makes MediaPlayer call the completion
 * listener, which resets the row.
 */
package com.bralevex.ringtonedaily.fragment;

import android.media.MediaPlayer;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    PlayerErrorListener(RingtoneFragment fragment) {
        // noop
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }
}
