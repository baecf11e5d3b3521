/*
 * Starts playback once MediaPlayer finishes preparing. It marks the current ringtone as playing,
 * starts the player, shows the notification and starts the one-second progress updates on the
 * service handler.
 */
package com.bralevex.ringtonedaily.service;

import android.media.MediaPlayer;

import com.bralevex.ringtonedaily.data.Ringtone;
import com.bralevex.ringtonedaily.log.Logger;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
	private PlaybackService service;

	PreparedListener(PlaybackService service) {
		this.service = service;
	}

	public final void onPrepared(MediaPlayer player) {
		// Errors thrown here are logged and not reported to any handler.
		try {
			if (this.service.currentRingtone != null) {
				this.service.currentRingtone._state = Ringtone.STATE_PLAYING;
			}
			this.service.mediaPlayer.start();

			this.service.updateNotification(this.service.currentRingtone);
			this.service.handler.post(this.service.progressRunnable);
		} catch (IllegalArgumentException e) {
			Logger.error("ringtone", e);
		} catch (SecurityException e) {
			Logger.error("ringtone", e);
		} catch (IllegalStateException e) {
			Logger.error("ringtone", e);
		}
	}
}
