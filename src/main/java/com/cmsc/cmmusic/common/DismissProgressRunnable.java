/*
 * Closes the shared progress dialog and clears the field so that the next ShowProgressRunnable
 * builds a new one.
 */
package com.cmsc.cmmusic.common;

final class DismissProgressRunnable implements Runnable {
	
	@Override
	public final void run() {
		if (CrbtApi.progressDialog != null) {
			CrbtApi.progressDialog.dismiss();
			CrbtApi.progressDialog = null;
		}
	}
}
