/*
 * Mirrors a Ringtone's download progress into a progress dialog; message 5 carries the ringtone as
 * its object.
 */
package com.bralevex.ringtonedaily.view;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.bralevex.ringtonedaily.data.Ringtone;

final class DownloadProgressHandler extends Handler {

	private UserView view;
	private ProgressDialog dialog;
	
	DownloadProgressHandler(UserView view, ProgressDialog dialog) {
		this.view = view;
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		Ringtone ringtone = (Ringtone)msg.obj;
		switch(msg.what){
		case 5:
			dialog.setProgress(ringtone._progress);
			// Only a finished download (progress 100, isDownload 1) hands the cached file path to
			// the view as message 1, closes the dialog and resets the ringtone to its initial
			// state.
			if( ringtone._progress == 100 && ringtone.isDownload == 1){
				view.handler.sendMessage(view.handler.obtainMessage(1,
						ringtone.getCacheRingPath(view.context)));
				dialog.dismiss();
				ringtone._state = Ringtone.STATE_INIT;
				ringtone._progress = 0;
				view.notifyAdapter();
			}
			break;
		}
	}
}
