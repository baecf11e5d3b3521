/*
 * Forwards a click on the confirm button to the pay view it holds by calling its confirm method.
 */
package com.cmsc.cmmusic.common;

import android.view.View;

final class BaseConfirmClickListener implements View.OnClickListener {
   private BasePayView target;
   BaseConfirmClickListener(BasePayView target){
	   this.target = target;
   }
   @Override
	public final void onClick(View v) {
		target.confirm();  
	}
	
}
