/*
 * Handles SmsLoginView's send-code button. It reads the view's phone field and sets an error there
 * if isValidPhone rejects it. Otherwise it shows a progress dialog and starts SendSmsRunnable on a
 * new thread with this listener and the number.
 */
package com.cmsc.cmmusic.common;

import android.view.View;

final class SendSmsClickListener implements View.OnClickListener {

	SmsLoginView view;

	/**
	 * 
	 * @param view
	 */
	SendSmsClickListener(SmsLoginView view) {
		this.view = view;
	}

	/**
	 * 短信验证按钮点击事件处理
	 */
	@Override
	public void onClick(View v) {
		String mobile = view.phoneInput.getText().toString();
		if (mobile == null || !SmsLoginView.isValidPhone(mobile)) {
			view.phoneInput.setError("请正确输入手机号码");
		} else {
			// 弹出进度对话框
			view.activity.showProgress("请稍候...");
			new Thread(new SendSmsRunnable(this, mobile)).start();
		}
	}
}
