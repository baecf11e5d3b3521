/*
 * Submit handler for a BaseOrderView: shows a progress dialog, then starts a PostUiThread that
 * posts the next page and hides the dialog.
 */
package com.cmsc.cmmusic.common;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
	BaseOrderView dialog ;

	SubmitClickListener(BaseOrderView dialog) {
		this.dialog = dialog ;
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
		dialog.activity.showProgress("请稍候...");
		Thread thread = new PostUiThread(this);
		thread.start();
	}
}
