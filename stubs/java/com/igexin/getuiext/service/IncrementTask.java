// Part of the push SDK (Getui) stand-in: the task the push service runs for a pushed app update.
// It records the app for the update popup and opens the popup on the main thread.
package com.igexin.getuiext.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.igexin.getuiext.data.AppInfo;
import com.igexin.getuiext.popup.UpdatePopupActivity;
import com.igexin.task.Task;

public final class IncrementTask extends Task implements Runnable {
	private Context context;
	private Intent message;

	public IncrementTask(Context context, Intent message) {
		super(0);
		this.context = context;
		this.message = message;
	}

	@Override
	public void prepare() {
		super.prepare();
		AppInfo info = new AppInfo();
		info.packageName = message.getStringExtra("pkgname");
		info.title = message.getStringExtra("name");
		info.iconUrl = message.getStringExtra("appIcon");
		info.downloadUrl = message.getStringExtra("downloadUrl");
		info.updateType = message.getStringExtra("updateType");
		info.fullHash = message.getStringExtra("fullHash");
		info.diffHash = message.getStringExtra("diffHash");
		GetuiExtService.appInfoMap.put(info.packageName, info);
		new Handler(Looper.getMainLooper()).post(this);
	}

	@Override
	public void run() {
		Intent popup = new Intent(message);
		popup.setClass(context, UpdatePopupActivity.class);
		popup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(popup);
	}

	@Override
	public int getTaskType() {
		return 1;
	}
}
