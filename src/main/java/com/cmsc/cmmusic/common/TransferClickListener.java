/*
 * Sends a click on the transfer view's confirm button to its submit method, which validates the
 * input.
 */
package com.cmsc.cmmusic.common;

import android.view.View;

//确认按钮响应监听器
final class TransferClickListener implements View.OnClickListener {
	private TransferView target;
	TransferClickListener(TransferView target) {
			this.target = target;
		}
	@Override
	public final void onClick(View v) {
		target.submit();
	}
	
}
