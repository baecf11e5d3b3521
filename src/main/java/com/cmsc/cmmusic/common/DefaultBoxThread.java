/*
 * Worker that sends the box deletion request for startDefaultBoxQuery and reports back through
 * CrbtApi.handler.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.model.BaseResult;

final class DefaultBoxThread extends Thread {
	private final Context context;
	private final String musicId;
	private final ResultCallback callback;
	
	/**
	 * This stays null when the request throws, and ResultCallbackRunnable reads it later on the
	 * handler's thread.
	 */
	BaseResult result;
	
	DefaultBoxThread(Context context, String musicId, ResultCallback callback) {
		this.context = context;
		this.musicId = musicId;
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		try {
			result = MusicApi.deleteCrbtBox(context, musicId);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Both posts sit in finally, so the dialog closes and the callback fires even on
			// failure.
			CrbtApi.handler.post(new DismissProgressRunnable());
			CrbtApi.handler.post(new ResultCallbackRunnable(this, callback));
		}
	}
	
}
