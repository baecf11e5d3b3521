/*
 * When run, asks the activity held by the member-check thread to show the register hint.
 */
package com.cmsc.cmmusic.common;

//未注册：显示注册提示
	final class ShowRegisterHintRunnable implements Runnable {
		private MemberCheckThread memberThread;
		ShowRegisterHintRunnable(MemberCheckThread thread) {this.memberThread = thread;}
		@Override
		public final void run() {
			// The activity is read from the thread when this runs, not when it is built.
			memberThread.activity.showRegisterHint();
			
		}
		
	}
