/*
 * Posted to the login view's handler after a successful SMS login; closes the screen by calling
 * the activity's goBack.
 */
package com.cmsc.cmmusic.common;

final class LoginSuccessRunnable implements Runnable {
	private SmsLoginRunnable task ;
	/**
	 * 
	 * @param task
	 */
	LoginSuccessRunnable(SmsLoginRunnable task){
		this.task = task ;
	}

	@Override
	public void run() {
		task.view.activity.goBack();
	}
}
