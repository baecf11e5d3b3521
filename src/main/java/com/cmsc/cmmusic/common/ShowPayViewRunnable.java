/*
 * Holds one pay view and the activity, and when run asks the activity to show that view through
 * showPayView.
 */
package com.cmsc.cmmusic.common;

//显示视图
	        final class ShowPayViewRunnable implements Runnable {
	    		private CMMusicActivity activity;
	          	private final BasePayView view;
	          	ShowPayViewRunnable(CMMusicActivity activity, BasePayView view) {
	          		this.activity = activity; 
	          		this.view = view; 
	          	}
			@Override
			public final void run() {
				activity.showPayView(view);
			}
	    	
	    }
