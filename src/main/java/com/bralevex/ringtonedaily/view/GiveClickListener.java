/*
 * Starts a GiveRingTask on a new thread for the current ringtone's song and closes the more-menu
 * dialog without waiting for the result.
 */
package com.bralevex.ringtonedaily.view;

import android.view.View;

final class GiveClickListener implements View.OnClickListener {
	private UserView view;

	GiveClickListener(UserView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		Thread giveRingThread = new Thread(new GiveRingTask(view, view.ringtone.polyphonic.song));
		giveRingThread.start();
		view.moreDialog.dismiss();
	}
}
