/*
 * Forwards a click on the attached button into the cancel() of the TransferView given at
 * construction, which finishes the activity with a null result.
 */
package com.cmsc.cmmusic.common;

import android.view.View;

//取消按钮响应监听器
	final class CancelClickListener implements View.OnClickListener {
	   private TransferView target;
	   CancelClickListener(TransferView target) 
       { 
		    this.target = target;
	   }
		@Override
		public final void onClick(View v) {
			
			target.cancel();
			
		}
		
	}
