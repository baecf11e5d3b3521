/*
 * Binder handed to clients of APIService; APIServiceConnection casts the IBinder to this class and
 * calls getService to reach the running service.
 */
package com.bralevex.ringtonedaily.service;

import android.os.Binder;

public final class APIServiceBinder extends Binder {
	private APIService service;

	public APIServiceBinder(APIService service) {
		this.service = service;
	}

	public final APIService getService() {
		return this.service;
	}
}
