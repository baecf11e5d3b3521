/*
 * Swaps the activity's content for a new PlanOrderView built with an empty Bundle, then shows the
 * result held by the order thread's owner.
 */
package com.cmsc.cmmusic.common;

import android.os.Bundle;

final class ShowPlanOrderRunnable implements Runnable {
	private RingtoneOrderThread owner;
	
	ShowPlanOrderRunnable(RingtoneOrderThread thread) {
		owner = thread;
	}
	
	@Override
	public final void run() {
		PlanOrderView next = new PlanOrderView(owner.owner.activity, new Bundle());
		owner.owner.activity.setContentView(next);
		next.showResult(owner.owner.result);
	}
	
}
