/*
 * Background task that calls UserView_.superVoteGood through the BackgroundExecutor with no delay,
 * passing any Throwable to the default uncaught-exception handler.
 */
package com.bralevex.ringtonedaily.view;

import org.androidannotations.api.BackgroundExecutor;

final class VoteGoodTask extends BackgroundExecutor.Task {

	private UserView_ view;

	VoteGoodTask(UserView_ view,String stringId, int executionNumber, String location) {
		super(stringId, 0, location);
		this.view = view;
	}
	@Override
	public final void execute() {
		try{view.superVoteGood();}catch (Throwable uncaughtException) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), uncaughtException);
		}
	}

	
}
