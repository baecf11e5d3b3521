// Part of the push SDK (Getui) stand-in: the popup's "more" strip shows or hides the other
// operations.
package com.igexin.getuiext.popup;

import android.view.View;

final class ClickDownListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		View more = UpdatePopup.downClickLayout;
		more.setVisibility(more.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
