/*
 * BackgroundExecutor task that calls superSearchCrbtSongs on the activity. Its id and serial go to
 * Task with a delay of 0. Any Throwable is passed to the default uncaught-exception handler.
 */
package com.bralevex.ringtonedaily.activity;

import org.androidannotations.api.BackgroundExecutor.Task;

final class SearchCrbtTask extends Task {

	private RingtoneActivity_ activity;

	SearchCrbtTask(final RingtoneActivity_ activity, final String id,
			final int delay, final String serial) {
		super(id, 0, serial);
		this.activity = activity;
	}

	@Override
	public void execute() {
		try {
			activity.superSearchCrbtSongs();
		} catch (final Throwable throwable) {
			final Thread.UncaughtExceptionHandler handler = Thread
					.getDefaultUncaughtExceptionHandler();
			handler.uncaughtException(Thread.currentThread(), throwable);
		}
	}
}
