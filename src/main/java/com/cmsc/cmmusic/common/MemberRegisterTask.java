/*
 * Registers a member by posting the phone number and encrypted password, then parses the identity
 * reply and hands it to the owner's activity. On an error it shows a message instead, and it
 * always closes the progress dialog.
 */
package com.cmsc.cmmusic.common;

import java.io.InputStream;

import com.cmsc.cmmusic.common.model.IdentityResult;

final class MemberRegisterTask implements Runnable {
	private RegisterView owner;
	private final String msisdn;
	private final String password;
	
	MemberRegisterTask(RegisterView owner, String msisdn, String password) {
		this.owner = owner;
		this.msisdn = msisdn;
		this.password = password;
	}
	
	@Override
	public final void run() {
		String path = "http://203.0.113.10:90/wapServer/1.0/pay/member/register";
		try {
			// Only the password is encrypted before it is embedded; the MSISDN goes in as given.
			String requestText = "<MSISDN>" + msisdn + "</MSISDN>" +
				"<password>" + Crypto.encrypt(password, "ENCRYPTION_KEY_PLACEHOLDER") + "</password>";
			requestText = MusicApi.buildRequestXml(requestText);
			InputStream is = MusicApi.postRequest(owner.activity, path, requestText);
			IdentityResult result = MusicApi.parseIdentity(is);
			owner.activity.handleResult(result);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a parse error, shows a retry message instead of a result.
			owner.activity.showMessage("查询失败，请重试");
		} finally {
			owner.activity.dismissProgress();
		}
	}

}
