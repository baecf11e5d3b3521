/*
 * Handles a click by calling goBack on the RegisterView given at construction.
 */
package com.cmsc.cmmusic.common;

import android.view.View;

final class RegisterCancelClickListener implements View.OnClickListener {
	private RegisterView owner;
	
	RegisterCancelClickListener(RegisterView owner) { this.owner = owner; }
	
	@Override
	public final void onClick(View v) {
		owner.goBack();
	}
	
}
