/*
 * Worker-thread body for a purchase: it gives its thread a Looper, starts the SMS order for the
 * product with BuyResultCallback, then enters Looper.loop, which blocks and keeps the thread
 * alive.
 */
package com.bralevex.ringtonedaily.view;

import android.os.Looper;

import com.cmsc.cmmusic.common.CrbtApi;

final class BuyRingTask implements Runnable {
	final UserView view;
	final String productId;
	final String param;

	BuyRingTask(UserView view, String productID, String param) {
		this.view = view;
		this.productId = productID;
		this.param = param;
	}

	@Override
	public void run() {
		Looper.prepare();
		CrbtApi.startSmsOrderByMusicId(view.context, productId, false,
				new BuyResultCallback(this));
		Looper.loop();
	}
}
