/*
 * Holds one process-wide binding to PlaybackService, made with BIND_AUTO_CREATE on the first
 * getInstance, and forwards playback commands to it. Commands sent before service is set are
 * stored as PendingPlayback entries in pendingCommands. setPauseClass is simply dropped during
 * that window.
 */
package com.bralevex.ringtonedaily.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.bralevex.ringtonedaily.data.Ringtone;
import com.bralevex.ringtonedaily.log.Logger;

import java.util.ArrayList;

public final class PlaybackManager {
	ArrayList pendingCommands = new ArrayList();
	PlaybackService service;
	boolean connected = false;
	private ServiceConnection connection = new PlaybackConnection(this);
	private static PlaybackManager instance;

	public static PlaybackManager getInstance(Context context) {
		if (instance == null) {
			instance = new PlaybackManager(context);
		}
		return instance;
	}

	private PlaybackManager(Context context) {
		if (!this.connected) {
			Logger.debug("PlaybackManager", "pre bound PlaybackService");
			context.bindService(new Intent(context, PlaybackService.class),
					this.connection, Context.BIND_AUTO_CREATE);
		}
	}

	public final void setPauseClass(Class cls) {
		if (this.service != null)
			this.service.setPauseClass(cls);
	}

	/**
	 * With a bound service, the command is posted to the service's handler thread through
	 * executeCommand. It therefore runs later, not on the caller's thread.
	 */
	public final void execute(String command, Ringtone ringtone,
			Handler handler) {
		Logger.debug("PlaybackManager", "PlaybackManager--execute--mPlayService-->"
				+ this.service + "=cmd:" + command);

		if (this.service != null) {
			this.service.executeCommand(command, ringtone, handler);
		} else
			this.pendingCommands.add(new PendingPlayback(this, command,
					ringtone, handler));
	}
}
