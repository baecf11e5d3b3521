// Stand-in for the push SDK's (Getui) state of one download: its file, progress notification and
// the pushed message and app it came from; finish hands it to InstallHandler on a looper thread
// of its own.
package com.igexin.download.install;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.File;

public class DownloadState implements Runnable {
	boolean skipChmod;
	public File file;
	Message message = new Message();
	String appId;
	Info info;
	Context context;
	NotificationManager notificationManager;
	int notificationId;
	Notification notification;
	PendingIntent pendingIntent;
	private boolean succeeded;

	public DownloadState(Context context, int id, String title, File file) {
		this.context = context;
		this.file = file;
		this.info = new Info(id, title);
		// The download's notification id is its download id shifted left by 11.
		this.notificationId = id << 11;
		Intent click = new Intent("com.igexin.download.action.notify.click").putExtra("id", id);
		this.pendingIntent = PendingIntent.getBroadcast(context, notificationId, click, 0);
		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		this.notification = new Notification.Builder(context).setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(title).setContentText("正在下载").setContentIntent(pendingIntent).build();
		notificationManager.notify(notificationId, notification);
	}

	public void finish(boolean succeeded) {
		this.succeeded = succeeded;
		new Thread(this, "InstallHandler").start();
	}

	@Override
	public void run() {
		Looper.prepare();
		new InstallHandler(this).sendEmptyMessage(succeeded ? 1 : 2);
		Looper.loop();
	}

	/** The pushed message a download came from; a download the popup starts has none. */
	static final class Message {
		String messageId, taskId, appId, appKey, msgAddress;

		String getMessageId() {
			return messageId;
		}

		String getTaskId() {
			return taskId;
		}

		String getAppId() {
			return appId;
		}

		String getAppKey() {
			return appKey;
		}

		String getMsgAddress() {
			return msgAddress;
		}
	}

	/** The app being downloaded. */
	static final class Info {
		private int id;
		private String title;

		Info(int id, String title) {
			this.id = id;
			this.title = title;
		}

		int getId() {
			return id;
		}

		boolean isAutoStart() {
			return false;
		}

		boolean isAutoInstall() {
			return false;
		}

		String getTitle() {
			return title;
		}
	}
}
