/*
 * Forwards a click on the view it is attached to into the cancel() of the BasePayView given at
 * construction.
 */
package com.cmsc.cmmusic.common;

import android.view.View;

final class BaseCancelClickListener implements View.OnClickListener {
   private BasePayView target;
   BaseCancelClickListener(BasePayView target){
	   this.target = target;
   }
   @Override
	public final void onClick(View v) {
		
		target.cancel();
		
	}
	
}
