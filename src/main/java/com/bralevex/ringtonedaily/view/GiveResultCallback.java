/*
 * Reports the outcome of a gift order as a broadcast, then stops the looper that GiveRingTask
 * started. Any non-null result counts as success and carries its message.
 */
package com.bralevex.ringtonedaily.view;

import android.content.Intent;

import com.cmsc.cmmusic.common.ResultCallback;
import com.cmsc.cmmusic.common.model.BaseResult;
import com.bralevex.ringtonedaily.log.Logger;

final class GiveResultCallback implements ResultCallback {
	private GiveRingTask task;

	GiveResultCallback(GiveRingTask task) {
		this.task = task;
	}

	@Override
	public final void onResult(BaseResult result) {
		Intent intent = new Intent();
		if (result != null) {
			Logger.debug("ringtone", "give ring result : "
						+ result.toString());

			intent.setAction("com.bralevex.ringtonedaily.givesucceeded");
			intent.putExtra("param", result.getResMsg());
		} else {
			Logger.debug("ringtone", 
					"buy ring failed because of null");
			intent.setAction("com.bralevex.ringtonedaily.givefailed");
		}
		
		task.view.context.sendBroadcast(intent);
		// Quitting lets Looper.loop() in GiveRingTask.run return, so the worker thread can end.
		task.looper.quit();
	}
}
