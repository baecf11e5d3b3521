/*
 * Starts playback once the fragment's player has finished preparing; this is how streams prepared
 * with prepareAsync begin playing.
 */
package com.bralevex.ringtonedaily.fragment;

import android.media.MediaPlayer;

final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    private RingtoneFragment fragment;

    PlayerPreparedListener(RingtoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        fragment.mediaPlayer.start();
    }
}
