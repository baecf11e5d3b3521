/*
 * BackgroundExecutor task that calls superFetchRingtoneInfo with one ringtone id on the activity.
 * Its id and serial go to Task with a delay of 0. Any Throwable is passed to the default
 * uncaught-exception handler instead of leaving execute.
 */
package com.bralevex.ringtonedaily.activity;

import org.androidannotations.api.BackgroundExecutor.Task;

final class FetchRingtoneTask extends Task {

	private RingtoneActivity_ activity;
	private String ringtoneId;

	FetchRingtoneTask(final RingtoneActivity_ activity, final String id,
			final int delay, final String serial, final String ringtoneId) {
		super(id, 0, serial);
		this.activity = activity;
		this.ringtoneId = ringtoneId;
	}

	@Override
	public void execute() {
		try {
			activity.superFetchRingtoneInfo(ringtoneId);
		} catch (final Throwable throwable) {
			final Thread.UncaughtExceptionHandler handler = Thread
					.getDefaultUncaughtExceptionHandler();
			handler.uncaughtException(Thread.currentThread(), throwable);
		}
	}
}
