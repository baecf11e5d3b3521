/*
 * Button listener for a register-success view: each click calls goBack on the view passed to the
 * constructor.
 */
package com.cmsc.cmmusic.common;

import android.view.View;

//RegisterSuccessView的按钮响应监听器
	      final class ClickTargetListener implements View.OnClickListener {
	    	  private RegisterSuccessView target;
	      	ClickTargetListener(RegisterSuccessView resultset) { this.target = resultset; }
			@Override
			public final void onClick(View v) {
				
				target.goBack();
				
			}
			
		}
