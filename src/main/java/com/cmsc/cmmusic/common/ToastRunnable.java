/*
 * Shows a long toast with the given message when run, so code on other threads can post a toast
 * through a handler.
 */
package com.cmsc.cmmusic.common;

import android.widget.Toast;

/**
 * Toast 通知线程
 * */
final class ToastRunnable implements Runnable {
	
	private final String message;
	private CMMusicActivity activity;
	
	ToastRunnable(CMMusicActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}
	@Override
	public final void run() {
		Toast.makeText(activity , message, Toast.LENGTH_LONG).show();
	}
	
}
