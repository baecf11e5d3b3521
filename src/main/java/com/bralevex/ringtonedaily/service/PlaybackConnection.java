/*
 * Callback for PlaybackManager's binding to PlaybackService. On connect it stores the service,
 * marks the manager connected, replays the queued playback commands in order and clears the queue.
 * On disconnect it resets both fields.
 */
package com.bralevex.ringtonedaily.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bralevex.ringtonedaily.log.Logger;

import java.util.ArrayList;

final class PlaybackConnection implements ServiceConnection {
	private PlaybackManager manager;

	PlaybackConnection(PlaybackManager manager) {
		this.manager = manager;
	}

	public final void onServiceConnected(ComponentName name, IBinder service) {
		Logger.debug("PlaybackManager", "PlaybackService connected ...");

		PlaybackBinder binder;
		try {
			binder = (PlaybackBinder) service;
			// Assigned before the replay so execute forwards each command instead of queuing it
			// again. An exception anywhere in this block is swallowed, which leaves any commands
			// not yet replayed in the list.
			this.manager.service = binder.getService();
			this.manager.connected = true;

			for (PendingPlayback pending : (ArrayList<PendingPlayback>) this.manager.pendingCommands) {
				this.manager.execute(pending.command, pending.ringtone,
						pending.handler);
			}

			this.manager.pendingCommands.clear();
		} catch (Exception e) {
			// Ignored
		}
	}

	public final void onServiceDisconnected(ComponentName name) {
		Logger.debug("PlaybackManager", "PlaybackService disconnected ...");

		this.manager.service = null;
		this.manager.connected = false;
	}
}
