/*
 * Callback for APIManager's binding to APIService. On connect it stores the service in the
 * manager, then replays the queued requests and clears them. On disconnect it returns the manager
 * to the unbound state.
 */
package com.bralevex.ringtonedaily.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bralevex.ringtonedaily.log.Logger;

import java.util.ArrayList;

final class APIServiceConnection implements ServiceConnection {
	private APIManager manager;

	APIServiceConnection(APIManager apiManager) {
		this.manager = apiManager;
	}

	public final void onServiceConnected(ComponentName name, IBinder service) {
		Logger.debug("APIManager", "APIManager APIService connected ...");

		APIServiceBinder binder = (APIServiceBinder) service;
		// Set before the replay so each execute call posts straight to the service instead of
		// adding itself back to the list being iterated.
		this.manager.apiService = binder.getService();
		this.manager.connected = true;

		for (PendingCommand cmd : (ArrayList<PendingCommand>) this.manager.pendingCommands) {
			this.manager.execute(cmd.command, cmd.argument, cmd.values,
					cmd.handler);
		}
		this.manager.pendingCommands.clear();
	}

	public final void onServiceDisconnected(ComponentName name) {
		Logger.debug("APIManager", "APIService disconnected ...");

		this.manager.apiService = null;
		this.manager.connected = false;
	}
}
