/*
 * Click handler holding a BaseOrderView. On click it shows a progress dialog and starts a
 * PostUiThread, which reaches the view's activity, handler and contentLayout through this
 * listener.
 */
package com.cmsc.cmmusic.common;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
	BaseOrderView view ;

	SubmitClickListener(BaseOrderView view) {
		this.view = view ;
	}

	/**
	 * 点击事件处理
	 * 
	 * @param v
	 *            View
	 */
	@Override
	public void onClick(View v) {
		// 弹出进度对话框
		view.activity.showProgress("请稍候...");
		new PostUiThread(this).start();
	}
}
