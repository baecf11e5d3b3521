/*
 * Asks the server whether the user is a registered member and either posts a UI step to
 * activity.handler or ends the activity. With code "000000", a trimmed flag of "0" posts
 * ShowRegisterHintRunnable, and "1" posts ShowRegisterSuccessRunnable with the parsed response;
 * any other flag posts nothing. Other codes end the activity with a BaseResult carrying the
 * server's code and message.
 */
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.model.BaseResult;
import java.io.InputStream;
import com.cmsc.cmmusic.common.model.RegisterCheckResult;

final class MemberCheckThread extends Thread {

	CMMusicActivity activity;

	MemberCheckThread(CMMusicActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Any exception, including one from a null flag, ends with a null result; finally
		// dismisses the progress indicator on every path.
		try {
			InputStream json = MusicApi.postRequest(activity,"http://203.0.113.1:90/wapServer/1.0/pay/member/check", "");
			RegisterCheckResult response = MusicApi.parseRegisterCheck(json);

			if ("000000".equals(response.getCode())) {
				String flag = response.getFlag().trim();
				if ("0".equals(flag)) { // 无注册
					activity.handler.post(new ShowRegisterHintRunnable(this));
				} else if ("1".equals(flag)) { // 已注册
					activity.handler.post(new ShowRegisterSuccessRunnable(this,response));
				}
			} else { // 其它错误
				BaseResult result = new BaseResult();
				result.setCode(response.getCode());
				result.setMessage(response.getMessage());
				activity.finishWithResult(result);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.finishWithResult(null);
		} finally {
			activity.dismissProgress();
		}
	}
}
