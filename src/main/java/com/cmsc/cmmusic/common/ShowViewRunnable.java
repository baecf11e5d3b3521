/*
 * Posted to the handler by PostUiThread. It replaces the activity's content with a new
 * ContentPageView created with an empty Bundle, reaching both the activity and the submitting view
 * through the thread's listener.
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
		ContentPageView page = new ContentPageView(thread.listener.view.activity, new Bundle());
		
		thread.listener.view.activity.setContentView(page);
		// Built after setContentView, from the submitting view's contentLayout.
		page.buildContent(thread.listener.view.contentLayout);
	}
}
