/*
 * Closes the activity's shared progress dialog, if one is open, and clears the field.
 */
package com.cmsc.cmmusic.common;

//收起进度条
            final class DismissActivityProgressRunnable implements Runnable {
        		private CMMusicActivity activity;
        	    DismissActivityProgressRunnable(CMMusicActivity activity) {
			         this.activity = activity;
		         }
		@Override
		public final void run() {
			
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				// Clearing the field lets the show-progress runnable build a fresh dialog next
				// time.
				activity.progressDialog = null;
			}
		}
    	
    }
