/*
 * Deletes a ringtone-box entry by music id off the UI thread and keeps the BaseResult in result.
 * It then posts a progress dismissal and the callback to the shared CrbtApi handler.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.os.Handler;

import com.cmsc.cmmusic.common.model.BaseResult;

final class DeleteToneThread extends Thread {
	private final Context context;
	private final String musicId;
	private final ResultCallback callback;
	private final Handler handler = CrbtApi.handler;
	
	BaseResult result;
	
	DeleteToneThread(Context context, String musicId, ResultCallback callback) {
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
			handler.post(new DismissProgressRunnable());
			handler.post(new ResultCallbackRunnable(this, callback));
		}
	}
	
}
