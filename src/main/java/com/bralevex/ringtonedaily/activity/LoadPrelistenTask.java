/*
 * BackgroundExecutor task that calls superLoadPrelistenUrl for one Ringtone on the activity. Its
 * id and serial go to Task with a delay of 0. Any Throwable is passed to the thread's default
 * uncaught-exception handler instead of leaving execute.
 */
package com.bralevex.ringtonedaily.activity;

import org.androidannotations.api.BackgroundExecutor.Task;

import com.bralevex.ringtonedaily.data.Ringtone;

final class LoadPrelistenTask extends Task {

	private RingtoneActivity_ activity;
	private Ringtone ringtone;

	LoadPrelistenTask(final RingtoneActivity_ activity, final String id,
			final int delay, final String serial, final Ringtone ringtone) {
		super(id, 0, serial);
		this.activity = activity;
		this.ringtone = ringtone;
	}

	@Override
	public void execute() {
		try {
			activity.superLoadPrelistenUrl(ringtone);
		} catch (final Throwable throwable) {
			final Thread.UncaughtExceptionHandler handler = Thread
					.getDefaultUncaughtExceptionHandler();
			handler.uncaughtException(Thread.currentThread(), throwable);
		}
	}
}
