/*
 * Passes the given pay view to the activity's showPayView when run, so that call can be posted to
 * a handler.
 */
package com.cmsc.cmmusic.common;

//显示视图
	        final class ShowViewRunnable2 implements Runnable {
	    		private CMMusicActivity activity;
	          	private final BasePayView view;
	          	ShowViewRunnable2(CMMusicActivity cMMusicActivity, BasePayView view) {
	          		this.activity = cMMusicActivity; 
	          		this.view = view; 
	          	}
			@Override
			public final void run() {
				activity.showPayView(view);
			}
	    	
	    }
