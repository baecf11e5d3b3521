package com.bralevex.ringtonedaily.view;

import android.content.Intent;

import com.cmsc.cmmusic.common.q;
import com.cmsc.cmmusic.common.a.t;
import com.bralevex.ringtonedaily.log.Logger;

final class GiveResultCallback implements q {
	private GiveRingTask task;

	GiveResultCallback(GiveRingTask task) {
		this.task = task;
	}

	@Override
	public final void a(t result) {
		Intent intent = new Intent();
		if (result != null) {
			Logger.debug("ringtone", "give ring result : "
						+ result.toString());

			intent.setAction("com.bralevex.ringtonedaily.givesucceeded");
			intent.putExtra("param", result.p());
		} else {
			Logger.debug("ringtone", 
					"buy ring failed because of null");
			intent.setAction("com.bralevex.ringtonedaily.givefailed");
		}
		
		task.view.context.sendBroadcast(intent);
	}
}
