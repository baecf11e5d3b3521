/*
 * Reports a MediaPlayer error by queueing what 8 with the current ringtone on the service handler,
 * once.
 */
package com.bralevex.ringtonedaily.service;

import android.media.MediaPlayer;

import com.bralevex.ringtonedaily.log.Logger;

final class ErrorListener implements MediaPlayer.OnErrorListener {
	private PlaybackService service;

	ErrorListener(PlaybackService service) {
		this.service = service;
	}

	public final boolean onError(MediaPlayer player, int what, int extra) {
		Logger.debug("DATA", "errorListener :what:" + what + "-->extra:"
				+ extra);

		this.service.sendMessageOnce(this.service.handler,
				8, this.service.currentRingtone);
		// Returning true marks the error as handled, so the completion listener is not called.
		return true;
	}
}
