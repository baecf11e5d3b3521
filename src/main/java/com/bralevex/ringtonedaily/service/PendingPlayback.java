/*
 * Holds the command, ringtone and handler of one PlaybackManager.execute call made before
 * PlaybackService was bound, so it can be replayed.
 */
package com.bralevex.ringtonedaily.service;

import android.os.Handler;

import com.bralevex.ringtonedaily.data.Ringtone;

final class PendingPlayback {
	String command;
	Ringtone ringtone;
	Handler handler;

	public PendingPlayback(PlaybackManager manager, String cmd, Ringtone ringtone, Handler handler) {
		this.command = cmd;
		this.ringtone = ringtone;
		this.handler = handler;
	}
}
