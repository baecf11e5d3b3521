// Part of the OnekeyShare stand-in (ShareSDK's one-key-share UI): shares to the platform chosen in
// the dialog.
package com.bralevex.ringtonedaily.onekeyshare;

import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;

import java.util.List;

final class PlatformClickListener implements DialogInterface.OnClickListener {
	private OnekeyShare share;
	private List<Platform> platforms;

	PlatformClickListener(OnekeyShare share, List<Platform> platforms) {
		this.share = share;
		this.platforms = platforms;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		share.share(platforms.get(which));
	}
}
