/*
 * Worker thread started by SubmitClickListener. It posts a ShowViewRunnable to the order view's
 * handler and shows a failure toast if posting throws. It dismisses the progress dialog in
 * finally, so the dialog can close before the posted page has been built.
 */
package com.cmsc.cmmusic.common;

final class PostUiThread extends Thread {
	SubmitClickListener listener ;
	PostUiThread(SubmitClickListener listener){
		this.listener = listener ;
	}

	@Override
	public void run() {
		try {
			listener.view.handler.post(new ShowViewRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
			listener.view.activity.showToast("请求失败");
		} finally {
			// 隐藏进度对话框
			listener.view.activity.dismissProgress();
		}
	}
}
