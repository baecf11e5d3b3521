/*
 * Handles a button click by calling goBack on the register-success view it was built with.
 */
package com.cmsc.cmmusic.common;

import android.view.View;

//RegisterSuccessView的按钮响应监听器
	      final class RegisterSuccessConfirmListener implements View.OnClickListener {
	    	  private RegisterSuccessView target;
	      	RegisterSuccessConfirmListener(RegisterSuccessView target) { this.target = target; }
			@Override
			public final void onClick(View v) {
				
				target.goBack();
				
			}
			
		}
