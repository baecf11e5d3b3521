/*
 * Holds a view and one Ringtone so that superShowDownloadDialog can be posted and run later with
 * that ringtone.
 */
package com.bralevex.ringtonedaily.view;

import com.bralevex.ringtonedaily.data.Ringtone;

 final class ShowDownloadDialogRunnable implements Runnable{

	private UserView_ view;
	private Ringtone ringtone;

	ShowDownloadDialogRunnable(UserView_ view,Ringtone ringtone) {
		this.view = view;
		this.ringtone = ringtone;
	}
	@Override
	public final void run() {
		view.superShowDownloadDialog(ringtone);
	}

}
