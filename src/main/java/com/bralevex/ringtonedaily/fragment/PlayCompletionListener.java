/*
 * When a tone finishes, clears the playing flag on the fragment's current entry, drops the entry,
 * frees the player and redraws the list.
 */
package com.bralevex.ringtonedaily.fragment;

import android.media.MediaPlayer;

final class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
    private RingtoneFragment fragment;

    PlayCompletionListener(RingtoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        fragment.currentRingtone.playing = false;
        fragment.currentRingtone = null;
        fragment.releasePlayer();
        fragment.ringtoneAdapter.notifyDataSetChanged();
    }
}
