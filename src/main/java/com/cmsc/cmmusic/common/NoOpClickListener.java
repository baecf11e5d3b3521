/*
 * Click listener whose onClick does nothing; the constructor ignores the host view passed in.
 */
package com.cmsc.cmmusic.common;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

	NoOpClickListener(RingDownloadView host) {
	}

	@Override
	public void onClick(View view) {
		// 点击不做任何处理
	}
}
