/*
 * Reports playback progress every second while a duration is known, as a percentage that is queued
 * with what 2 and broadcast with the ringtone.
 */
package com.bralevex.ringtonedaily.service;

import android.os.Bundle;

final class ProgressUpdater implements Runnable {
	private PlaybackService service;

	ProgressUpdater(PlaybackService service) {
		this.service = service;
	}

	public final void run() {
		int duration = this.service.getDuration();
		if ((duration != 0) && (this.service.currentRingtone != null)) {
			// The long product avoids int overflow. For example, position 15000 of 30000 ms gives
			// 50.
			this.service.currentRingtone._progress = (int) (100L * this.service.getCurrentPosition() / duration);
			this.service.sendMessageOnce(this.service.handler, 2,
					this.service.currentRingtone);

			Bundle data = new Bundle();
			data.putSerializable("key_ringtone",
					this.service.currentRingtone);
			this.service.broadcast("action_service_play_update", data);

			this.service.handler.postDelayed(this, 1000L);
		}
	}
}
