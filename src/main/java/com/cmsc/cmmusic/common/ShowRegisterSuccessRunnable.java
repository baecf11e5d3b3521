/*
 * Carries a register-check result and, when run, hands it to the member-check thread's activity to
 * show as a register success.
 */
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.model.RegisterCheckResult;

//已注册：显示注册结果
	final class ShowRegisterSuccessRunnable implements Runnable{
		private final RegisterCheckResult response;
		private MemberCheckThread memberThread;
		
		ShowRegisterSuccessRunnable(MemberCheckThread thread, RegisterCheckResult response) {
			this.memberThread = thread;
			this.response = response;
		}

		@Override
		public final void run() {
			// The activity is looked up on the thread only at run time.
			memberThread.activity.showRegisterSuccess(response);
		}
	}
