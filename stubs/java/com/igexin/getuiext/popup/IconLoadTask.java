// Part of the push SDK (Getui) stand-in: loads an icon of the update popup in the push service's
// task pool and hands it to the popup's image handler.
package com.igexin.getuiext.popup;

import android.graphics.Bitmap;

import com.igexin.task.Scheduler;
import com.igexin.task.Task;

final class IconLoadTask extends Task {
	private String url;
	private int what;

	IconLoadTask(String url, int what) {
		super(0);
		this.url = url;
		this.what = what;
	}

	void execute() {
		Scheduler scheduler = Scheduler.getInstance();
		if (url != null && scheduler != null)
			scheduler.add(this, 0);
	}

	@Override
	public void prepare() {
		super.prepare();
		Bitmap bitmap = UpdatePopup.downloadBitmap(url);
		if (bitmap != null)
			UpdatePopup.imageHandler.sendMessage(UpdatePopup.imageHandler.obtainMessage(what, bitmap));
	}

	@Override
	public int getTaskType() {
		return 2;
	}
}
