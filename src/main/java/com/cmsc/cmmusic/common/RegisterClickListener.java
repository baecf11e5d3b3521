/*
 * Sends register-button clicks to RegisterView.submitRegistration, which validates the form before
 * any request starts.
 */
package com.cmsc.cmmusic.common;

import android.view.View;

final class RegisterClickListener implements View.OnClickListener {

	private RegisterView view;
	/**
	 * 
	 * @param view
	 */
	RegisterClickListener(RegisterView view){
		this.view = view ;
	}
	
	@Override
	public void onClick(View v) {
		view.submitRegistration();
	}
}
