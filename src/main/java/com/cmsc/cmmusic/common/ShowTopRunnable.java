/*
 * Posted by showView; calling the activity's setContentView also records the view as the one
 * shown.
 */
package com.cmsc.cmmusic.common;

import android.view.View;

//显示栈顶视图
final class ShowTopRunnable implements Runnable {
	private final CMMusicActivity activity;
	private final View view;

	ShowTopRunnable(CMMusicActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void run() {
		activity.setContentView(view);
	}
}
