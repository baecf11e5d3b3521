/*
 * Shows the shared progress dialog if none is up; a second post while one is showing does nothing.
 */
package com.cmsc.cmmusic.common;

import android.app.ProgressDialog;
import android.content.Context;

final class ShowProgressRunnable implements Runnable {
	private final Context context;
	
	ShowProgressRunnable(Context context) {
		this.context = context;
	}
	
	@Override
	public final void run() {
		if (CrbtApi.progressDialog == null) {
			CrbtApi.progressDialog = new ProgressDialog(context);
			CrbtApi.progressDialog.setMessage("处理中...");
			CrbtApi.progressDialog.setIndeterminate(false);
			// The dialog cannot be cancelled, so only DismissProgressRunnable can close it.
			CrbtApi.progressDialog.setCancelable(false);
			CrbtApi.progressDialog.show();
		}
	}
}
