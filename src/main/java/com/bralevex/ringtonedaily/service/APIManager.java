/*
 * Keeps one process-wide handle to APIService, bound with BIND_AUTO_CREATE on first use, and
 * forwards requests to it. Requests made before apiService is set are stored as PendingCommand
 * entries in pendingCommands. Reads such as queryData return null until then.
 */
package com.bralevex.ringtonedaily.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.bralevex.ringtonedaily.log.Logger;

import java.util.ArrayList;

public final class APIManager {
	ArrayList pendingCommands = new ArrayList();
	APIService apiService;
	boolean connected = false;
	private ServiceConnection connection = new APIServiceConnection(this);
	private static APIManager instance;

	/**
	 * The first call binds with the given context. Every later call returns the same instance and
	 * ignores its argument.
	 */
	public static APIManager getInstance(Context context) {
		if (instance == null) {
			instance = new APIManager(context);
		}
		return instance;
	}

	private APIManager(Context context) {
		if (!this.connected) {
			Logger.debug("APIManager", "pre bound APIService");
			context.bindService(new Intent(context, APIService.class),
					this.connection, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Sets the slug the service lists for an empty one. The call is ignored while unbound.
	 */
	public final void setCateSlug(String cateSlug) {
		if (this.apiService != null)
			this.apiService.setCateSlug(cateSlug);
	}

	/**
	 * Forwards to postRequest when the service is set. Otherwise the command is queued with its
	 * handler unchanged.
	 */
	public final void execute(String command, String arg,
			ContentValues value, Handler handler) {
		Logger.debug("APIManager", "APIManager--execute--mAPIService-->"
				+ this.apiService + "=cmd:" + command
				+ "==" + value);

		if (this.apiService != null) {
			this.apiService.postRequest(command, arg, value, handler);
		} else
			this.pendingCommands.add(new PendingCommand(this, command, arg,
					value, handler));
	}

	public final String queryData(String key) {
		String data = null;
		if (this.apiService != null) {
			data = this.apiService.getCategoryName(key);
		}
		return data;
	}
}
