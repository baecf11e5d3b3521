/*
 * Worker thread for OpenColorRingView. For the net order type it passes MusicApi.openCrbt's result
 * to the activity, and for sms it passes null. An exception also passes null, and the progress
 * dialog is dismissed in every case.
 */
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.model.BaseResult;

final class ConfirmOpenThread extends Thread {
	private OpenColorRingView owner;
	
	ConfirmOpenThread(OpenColorRingView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		try {
			BaseResult order;
			switch (owner.orderType) {
			case net:
				order = MusicApi.openCrbt(owner.activity);
				owner.activity.handleResult(order);
				break;
			case sms:
				owner.activity.handleResult(null);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.activity.handleResult(null);
		} finally {
			owner.activity.dismissProgress();
		}
	}
	
}
