/*
 * Posted by the pay request thread when the policy uses verify-code auth; shows the verification
 * code view.
 */
package com.cmsc.cmmusic.common;

//显示验证码视图
		final  class PayRequestSuccessRunnable implements Runnable {
			private PayRequestThread payThread;
			PayRequestSuccessRunnable(PayRequestThread thread) { 
				this.payThread = thread;
			}
			@Override
			public final void run() {
				payThread.activity.showVerifyCode();
			}
			
		}
