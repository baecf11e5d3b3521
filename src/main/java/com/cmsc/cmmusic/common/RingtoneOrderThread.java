/*
 * Worker thread behind RingtoneOrderView.confirm. It reports the net order result, or on code
 * 301001 shows the message and may post ShowPlanOrderRunnable. An sms order sends the order text
 * and reports null.
 */
package com.cmsc.cmmusic.common;

import android.os.Looper;

import com.cmsc.cmmusic.common.model.BaseResult;
import com.cmsc.cmmusic.common.model.MemberInfo;

final class RingtoneOrderThread extends Thread {
	RingtoneOrderView owner;

	RingtoneOrderThread(RingtoneOrderView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		// Gives this worker a Looper so that a Handler created during the calls below can bind to
		// it; the loop itself is not run here.
		Looper.prepare();
		try {
			BaseResult order;
			switch (owner.orderType) {
			case net:
				order = MusicApi.orderCrbt(owner.activity, owner.musicId);
				if (order != null && "301001".equals(order.getResCode())) {
					owner.activity.showMessage(order.getResMsg());
					// member type is not "3": switch to the member order view
					MemberInfo m = owner.result.getMemberInfo();
					String v = null;
					if (m != null) v = m.getType();
					if (!"3".equals(v)) {
						owner.handler.post(new ShowPlanOrderRunnable(this));
					}
				} else {
					owner.activity.handleResult(order);
				}
				break;
			case sms:
				// The Channel extra comes from the view's bundle and may be null if it was never
				// put.
				String channel = owner.bundle.getString("Channel");
				MusicApi.sendOrderSms(owner.activity, "DZCL", channel, owner.musicId, null);
				owner.activity.handleResult(null);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.activity.handleResult(null);
		} finally {
			// Runs after success, failure or an exception, so progress is always dismissed.
			owner.activity.dismissProgress();
		}
	}
	
}
