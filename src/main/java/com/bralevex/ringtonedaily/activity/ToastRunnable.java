package com.bralevex.ringtonedaily.activity;

/**
 * Shows a toast on the thread that runs it; RingtoneActivity_ posts it to the main looper.
 */
final class ToastRunnable implements Runnable {

	private RingtoneActivity_ activity;
	private String message;

	ToastRunnable(final RingtoneActivity_ activity, final String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		activity.superShowToast(message);
	}
}
