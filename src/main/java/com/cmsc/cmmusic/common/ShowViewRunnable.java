/*
 * Runs on the order view's handler: builds a ContentPageView with an empty bundle, makes it the
 * activity's content, then has it build into the order view's content layout.
 */
package com.cmsc.cmmusic.common;

import android.os.Bundle;

final class ShowViewRunnable implements Runnable {

	private PostUiThread thread;

	ShowViewRunnable(PostUiThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		ContentPageView succ = new ContentPageView(thread.listener.dialog.activity, new Bundle());
		
		thread.listener.dialog.activity.setContentView(succ);
		succ.buildContent(thread.listener.dialog.contentLayout);
	}
}
