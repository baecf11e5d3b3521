/*
 * Handler on a given Looper whose handleMessage matches no message codes, so messages get only the
 * base Handler handling.
 */
package com.bralevex.ringtonedaily.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ServiceHandler extends Handler {

	public ServiceHandler(PlaybackService service, Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		}
	}
}
