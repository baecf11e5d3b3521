/*
 * Performs a member transfer in the background. It builds the request body from the account name,
 * the amount and the encrypted password, posts it, parses the reply, and ends the activity with
 * that result.
 */
package com.cmsc.cmmusic.common;

import java.io.InputStream;

import com.cmsc.cmmusic.common.model.BaseResult;

final class TransferRunnable implements Runnable {
	private TransferView view;
	private final String amount;
	private final String phone;
	private final String password;

	TransferRunnable(TransferView view, String amount, String phone, String password) {
		this.view = view;
		this.amount = amount;
		this.phone = phone;
		this.password = password;
	}

	@Override
	public final void run() {
		String path = "http://203.0.113.10:90/wapServer/1.0/pay/member/transfer";
		try {
			String requestText = "<accountName>" + phone + "</accountName>" + "<amount>" + amount + "</amount>"
					+ "<password>" + Crypto.encrypt(password, "ENCRYPTION_KEY_PLACEHOLDER") + "</password>";
			InputStream is = MusicApi.postRequest(view.activity, path, MusicApi.buildRequestXml(requestText));
			BaseResult result = MusicApi.parseBaseResult(is);
			view.activity.finishWithResult(result);
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the activity stays open with a toast so the user can try again, and
			// progress is dismissed either way.
			view.activity.showToast("转账失败，请重试");
		} finally {
			view.activity.dismissProgress();
		}
	}
}
