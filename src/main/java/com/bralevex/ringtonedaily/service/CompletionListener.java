/*
 * MediaPlayer completion callback for PlaybackService: it tears down playback, then reports the
 * end with message 0 to the service handler and with a completion broadcast.
 */
package com.bralevex.ringtonedaily.service;

import android.media.MediaPlayer;
import android.os.Bundle;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
	private PlaybackService service;

	CompletionListener(PlaybackService service) {
		this.service = service;
	}

	public final void onCompletion(MediaPlayer player) {
		this.service.handler.removeCallbacks(this.service.progressRunnable);
		// Drops the progress ticker and any queued progress message (what 2), so no stale progress
		// arrives after completion.
		this.service.handler.removeMessages(2);

		if (this.service.mediaPlayer != null) {
			this.service.mediaPlayer.stop();
			this.service.mediaPlayer.release();
			this.service.mediaPlayer = null;
		}
		this.service.stopForeground(true);

		service.sendMessageOnce(this.service.handler, 0, this.service.currentRingtone);

		this.service.broadcast("action_service_play_complete", new Bundle());
	}
}
