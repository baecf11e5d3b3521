/*
 * Background task that asks MusicApi for an SMS validation code for one phone number and reports
 * the outcome as a toast; its finally block hides the progress dialog shown by
 * SendSmsClickListener on every path.
 */
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.model.BaseResult;

final class SendSmsRunnable implements Runnable {
	/**
	 * 手机号码
	 */
	private final String phone;

	private SendSmsClickListener listener;

	SendSmsRunnable(SendSmsClickListener listener, String phone) {
		this.listener = listener;
		this.phone = phone;
	}

	/*
	 * 发送短信验证
	 */
	@Override
	public void run() {
		try {
			BaseResult result = MusicApi.getValidateCode(listener.view.activity,
					phone);
			// A null result, any other result code, and an exception all give the same retry
			// toast.
			if ((result != null) && ("000000".equals(result.getResultCode()))) {
				listener.view.activity.showToast("验证码短信已发出，请注意查收");
			} else {
				listener.view.activity.showToast("获取短信验证码失败，请重试");
			}
		} catch (Exception e) {
			e.printStackTrace();
			listener.view.activity.showToast("获取短信验证码失败，请重试");
		} finally {
			// 隐藏进度对话框
			listener.view.activity.dismissProgress();
		}
	}
}
