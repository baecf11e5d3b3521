/*
 * Background task that, when the executor runs it, calls the detail activity's superclass detail
 * load and passes any thrown error to the default uncaught-exception handler.
 */
package com.bralevex.ringtonedaily.activity;

final class ActivityLoadTask extends org.androidannotations.api.BackgroundExecutor.Task {

	private AppDetailActivity_ activity;

	ActivityLoadTask(AppDetailActivity_ target, String id, int delay, String serial) {
		super(id, 0, serial);
		activity = target;
	}

	@Override
	public final void execute() {
		try {
			AppDetailActivity_.callSuperLoadDetail(activity);
		} catch (Throwable t) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
		}
	}
}
