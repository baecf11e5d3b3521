/*
 * Performs the SMS login off the UI thread for SmsLoginView, then saves the token and leaves the
 * screen, or shows the failure; the finally block hides the progress dialog.
 */
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.model.BaseResult;
import com.cmsc.cmmusic.common.model.TokenResult;

final class SmsLoginRunnable implements Runnable {

	final SmsLoginView view;
	
	private final String phone;
	
	private final String code;

	SmsLoginRunnable(SmsLoginView view, String phone, String code) {
		this.view = view;
		this.phone = phone;
		this.code = code;
	}

	/**
	 * 调用登录接口，处理登录结果
	 */
	@Override
	public void run() {
		try {
			// 调用登录接口
			TokenResult result = MusicApi.smsLogin(view.activity, phone, code);
			// Success needs a non-null result whose code equals this literal; a non-null failure
			// shows the server's message, and a null result shows a generic one.
			if (result != null && "000000".equals(result.getResultCode())) {
				view.activity.showToast("登录成功");
				// 保存Token
				MusicApi.saveToken(view.activity, result.getToken());
				// 判断当前Activity栈中的深度
				if (view.activity.getStackDepth() > 1) {
					// With more than one screen on the stack, goBack runs on the UI thread through
					// the view's handler; otherwise the activity finishes with a BaseResult
					// copying the code and message.
					view.handler.post(new LoginSuccessRunnable(this));
				} else {
					// 设置返回结果并关闭当前界面
					BaseResult baseResult = new BaseResult();
					// 设置请求结果
					baseResult.setResultCode(result.getResultCode());
					baseResult.setResultMsg(result.getResultMessage());
					view.activity.finishWith(baseResult);
				}
			} else if (result != null) {
				// 显示请求结果提示
				view.activity.showToast(result.getResultMessage());
			} else {
				view.activity.showToast("登录失败，请重试");
			}
		} catch (Exception e) {
			e.printStackTrace();
			view.activity.showToast("登录失败，请重试");
		} finally {
			// 隐藏进度对话框
			view.activity.dismissProgress();
		}
	}
}
