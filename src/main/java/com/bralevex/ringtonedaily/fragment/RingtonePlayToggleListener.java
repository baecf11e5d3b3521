/*
 * Toggles preview when a row's play control is tapped. A playing entry stops and frees the player.
 * Any other entry is loaded into the fragment's MediaPlayer, which is created on first use with
 * the fragment's completion, error and prepared listeners.
 */
package com.bralevex.ringtonedaily.fragment;

import android.media.MediaPlayer;

import com.bralevex.ringtonedaily.data.ContentInfo;
import com.bralevex.ringtonedaily.log.Logger;

import java.io.IOException;

final class RingtonePlayToggleListener
        implements
        com.bralevex.ringtonedaily.adapter.RingtoneSelectListener {
    private RingtoneFragment fragment;

    RingtonePlayToggleListener(RingtoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(ContentInfo ringtoneInfo) {
        // playing marks the entry being played, so a second tap stops it.
        if (ringtoneInfo.playing) {
            fragment.releasePlayer();
            fragment.currentRingtone = null;
        } else {
            String location = ringtoneInfo.location;
            if (fragment.mediaPlayer == null) {
                fragment.mediaPlayer = new MediaPlayer();
                fragment.mediaPlayer
                        .setOnCompletionListener(fragment.completionListener);
                fragment.mediaPlayer
                        .setOnErrorListener(fragment.errorListener);
                fragment.mediaPlayer
                        .setOnPreparedListener(fragment.preparedListener);
            }
            try {
                // reset returns a reused player to the idle state, where setDataSource is allowed.
                fragment.mediaPlayer.reset();
                fragment.mediaPlayer.setDataSource(location);
                // remote sources are prepared in the background
                if (location.startsWith("http://")) {
                    fragment.mediaPlayer.prepareAsync();
                } else {
                    // Local files are prepared synchronously on the calling thread.
                    fragment.mediaPlayer.prepare();
                }
            } catch (IOException e) {
                // A failed load is only logged; the entry still becomes currentRingtone.
                Logger.info("DEBUG",
                        "" + e.toString());
            }
            fragment.currentRingtone = ringtoneInfo;
        }
        fragment.ringtoneAdapter.notifyDataSetChanged();
    }
}
