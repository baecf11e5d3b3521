package com.bralevex.ringtonedaily.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bralevex.ringtonedaily.Device;

import java.util.ArrayList;
import java.util.List;

/** A caller's handler on the main looper that keeps what the app sends it. */
public class Inbox extends Handler {
	public final List<Integer> whats = new ArrayList<Integer>();
	public final List<Object> objs = new ArrayList<Object>();

	public Inbox() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		whats.add(msg.what);
		objs.add(msg.obj);
	}

	/** Waits until a message with this what arrives and returns its object. */
	public Object await(final int what) {
		if (!Device.waitFor(() -> whats.contains(what)))
			throw new AssertionError("no message " + what + ", got " + whats);
		return objs.get(whats.indexOf(what));
	}

	/**
	 * Waits until the API service has answered every request made so far and the main looper has
	 * handled the answers, so that none arrives after a test: the service works through its
	 * requests in order, so a message its work thread sends last comes after all of theirs.
	 */
	public static void drain() {
		Handler work = ((APIService) Device.service(APIService.class)).workHandler;
		Inbox last = new Inbox();
		do {
			last.whats.clear();
			work.post(() -> last.sendEmptyMessage(0));
			last.await(0);
		} while (!work.getLooper().getQueue().isIdle());
	}
}
