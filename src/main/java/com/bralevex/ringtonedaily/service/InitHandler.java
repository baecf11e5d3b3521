/*
 * Handler on the given looper that only logs the outcome of data initialisation: what 0 means
 * success and what 1 means a network error; other codes are ignored.
 */
package com.bralevex.ringtonedaily.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bralevex.ringtonedaily.log.Logger;

final class InitHandler extends Handler {
	public InitHandler(APIService service, Looper looper) {
		super(looper);
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			Logger.debug("ringtone", "init all data success...");
			break;
		case 1:
			Logger.debug("ringtone", "init all data network error...");
			break;
		}
	}
}
