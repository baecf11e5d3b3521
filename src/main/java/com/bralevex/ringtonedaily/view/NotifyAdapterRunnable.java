package com.bralevex.ringtonedaily.view;

/**
 * Wraps notifyAdapter so it can be posted and run later.
 */
final class NotifyAdapterRunnable implements Runnable {

	private UserView_ view;
	
	NotifyAdapterRunnable(UserView_ view) {
		this.view = view;
	}
	@Override
	public final void run() {
		view.superNotifyAdapter();
	}

}
