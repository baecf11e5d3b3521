/*
 * Binder that hands its PlaybackService to clients bound to the service.
 */
package com.bralevex.ringtonedaily.service;

import android.os.Binder;

public final class PlaybackBinder extends Binder {
	private PlaybackService service;

	public PlaybackBinder(PlaybackService service) {
		this.service = service;
	}

	public final PlaybackService getService() {
		return service;
	}

}
