package com.bralevex.ringtonedaily.view;

import android.content.DialogInterface;

/**
 * Maps dialog items 0 to 3 onto UserView.settingMode 1 to 4; any other position means 1.
 */
final class ModeDialogListener implements DialogInterface.OnClickListener{

	private UserViewHandler handler;

	ModeDialogListener(UserViewHandler handler) {
		this.handler = handler;
	}
	@Override
	public final void onClick(DialogInterface dialog, int itemPosition) {
		switch (itemPosition) {
		case 0:
			UserView.settingMode = 1;
			break;
		case 1:
			UserView.settingMode = 2;
			break;
		case 2:
			UserView.settingMode = 3;
			break;
		case 3:
			UserView.settingMode = 4;
			break;
		default:
			UserView.settingMode = 1;
			break;
		}
		// Message 5 is sent after the setting mode is set, because case 1 reads it.
		handler.view.handler.sendMessage(handler.view.handler.obtainMessage(5));
		
	}

}
