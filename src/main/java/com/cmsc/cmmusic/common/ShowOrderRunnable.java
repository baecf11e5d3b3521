/*
 * Carries a policy result to the UI thread and passes it to the order view's show method when run.
 */
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.model.PolicyResult;

//显示订购视图
final class ShowOrderRunnable implements Runnable {
	private final BaseOrderView view;
	private final PolicyResult result;

	ShowOrderRunnable(BaseOrderView view, PolicyResult result) {
		this.view = view;
		this.result = result;
	}

	@Override
	public final void run() {
		view.show(result);
	}
}
