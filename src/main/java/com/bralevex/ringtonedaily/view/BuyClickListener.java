/*
 * Starts a background purchase of the current ringtone, passing its polyphonic song as product id
 * and its name as the param echoed in result broadcasts, then closes the more menu.
 */
package com.bralevex.ringtonedaily.view;

import android.view.View;

final class BuyClickListener implements View.OnClickListener {
	private UserView view;

	BuyClickListener(UserView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		Thread buyRingThread = new Thread(new BuyRingTask(view, view.ringtone.polyphonic.song, view.ringtone.name));
		buyRingThread.start();
		view.moreDialog.dismiss();
	}
}
