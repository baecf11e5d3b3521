/*
 * Opens a progress dialog and stores it in the activity's shared progressDialog field, which the
 * dismiss runnable later closes and clears.
 */
package com.cmsc.cmmusic.common;

import android.app.ProgressDialog;

//显示进度条线程
   final class ShowActivityProgressRunnable implements Runnable {
		private final String message;
		private CMMusicActivity activity;
		ShowActivityProgressRunnable(CMMusicActivity activity, String message) {
			this.activity = activity;
			this.message = message; 
			
		}
	@Override
    public final void run() {
   	 
		// Only one dialog at a time: if one is already showing, this message is dropped.
		if ( activity.progressDialog == null) {
			activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog.setMessage(message);
			activity.progressDialog.setIndeterminate(false);
			// Not cancelable, so the back key cannot close it; only the dismiss runnable does.
			activity.progressDialog.setCancelable(false);
			activity.progressDialog.show();
		}
   	
    }
 }
