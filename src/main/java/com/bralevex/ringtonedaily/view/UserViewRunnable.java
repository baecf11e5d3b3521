package com.bralevex.ringtonedaily.view;

/**
 * Wraps notifyAdapter so it can be posted and run later.
 */
final class UserViewRunnable implements Runnable {

	private UserView_ view;
	
	UserViewRunnable(UserView_ view) {
		this.view = view;
	}
	@Override
	public final void run() {
		view.superNotifyAdapter();
	}

}
