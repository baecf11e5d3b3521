/*
 * Mirrors the agreement checkbox onto the register button of the RegisterView it holds, so
 * registration can only be submitted while the box is checked.
 */
package com.cmsc.cmmusic.common;

import android.widget.CompoundButton;

final class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {

	private RegisterView view;
	/**
	 * 
	 * @param view
	 */
	AgreementCheckListener(RegisterView view) {
		this.view = view ;
	}

	/**
	 * 勾选协议后才可注册
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			view.registerButton.setEnabled(true);
		} else {
			view.registerButton.setEnabled(false);
		}
	}
}
