/*
 * Opens an installed app by asking the package manager for the package's launch intent and
 * starting it. Any exception from the lookup or the launch is swallowed, and the click then does
 * nothing.
 */
package com.bralevex.ringtonedaily.activity;

import android.content.Intent;
import android.view.View;

final class LaunchAppClickListener implements View.OnClickListener {
	private AppDetailHandler owner;
	private String packageName;

	LaunchAppClickListener(AppDetailHandler owner, String packageName) {
		this.owner = owner;
		this.packageName = packageName;
	}

	@Override
	public final void onClick(View v) {
		try {
			Intent intent = owner.activity.getPackageManager().getLaunchIntentForPackage(packageName);

			owner.activity.startActivity(intent);
		} catch (Exception e) {
		}

	}
}
