/*
 * Gives a ringtone on a worker thread. run prepares a looper and stores it for GiveResultCallback
 * to quit. It then starts the order and blocks in loop().
 */
package com.bralevex.ringtonedaily.view;

import android.os.Looper;

import com.cmsc.cmmusic.common.CrbtApi;

final class GiveRingTask implements Runnable {
	final UserView view;
	
	private String productId;

	Looper looper;
	
	GiveRingTask(UserView view, String productID) {
		this.view = view;
		this.productId = productID;
	}

	@Override
	public void run() {
		Looper.prepare();
		looper = Looper.myLooper();
		CrbtApi.startOrderByMusicId(view.context, productId, new GiveResultCallback(this));
		Looper.loop();
	}
}
