// Part of the push SDK (Getui) stand-in: takes the update popup's install broadcast
// ("com.igexin.increment") and, when it carries this run's verify code, starts the system's
// install of the downloaded file. The push service registers it.
package com.igexin.getuiext.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.igexin.getuiext.data.Config;

import java.io.File;

public final class IncrementReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!"install".equals(intent.getStringExtra("action")) || !Config.verifyCode.equals(intent.getStringExtra("verifyCode")))
			return;
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(new File(intent.getStringExtra("filepath"))), "application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(install);
	}
}
