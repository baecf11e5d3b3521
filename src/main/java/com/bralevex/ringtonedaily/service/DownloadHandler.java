/*
 * Runs a ringtone download on a background looper. A what-1 message carrying a Ringtone makes
 * handleMessage stream its URL into the app cache folder and post what-5 progress messages with
 * service.currentRingtone to service.handler. A failed attempt is queued again until
 * service.retryCount reaches 3; after that an error activity is shown and the download is
 * cancelled. requestExit sets the volatile exiting flag from another thread, and the copy loop
 * checks it between reads.
 */
package com.bralevex.ringtonedaily.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.AppUtils;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.data.Ringtone;
import com.bralevex.ringtonedaily.log.Logger;
import com.bralevex.ringtonedaily.log.RingtoneUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 处理下载任务的Handler</br>
 */
final class DownloadHandler extends Handler {
	/**
	 * The ringtone being downloaded; set when a what-1 message starts and set back to null when
	 * its handling ends.
	 */
	Ringtone ringtone;

	private PlaybackService service;

	public DownloadHandler(PlaybackService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	/**
	 * Volatile because the copy loop reads it on the looper thread while requestExit writes it
	 * from elsewhere; handleMessage clears it for each request and sets it when done.
	 */
	private volatile boolean exiting = false;

	/**
	 * 下载，返回下载的状态
	 * 
	 * @param ringtone
	 *            Ringtone实体类
	 * @return 是否成功
	 * @throws IOException
	 */
	private boolean downloadFile(Ringtone ringtone) throws IOException {
		// Progress is reported on service.currentRingtone, while the URL and expected size come
		// from the ringtone argument.
		service.currentRingtone._progress = 0;
		service.handler.sendMessage(service.handler.obtainMessage(5,
				service.currentRingtone));
		HttpURLConnection conn = null;
		final String url = ringtone.location;
		Logger.debug("ringtone", "downloading file url:" + url);
		// Turns off HTTP keep-alive for every HttpURLConnection in the process, not just this one.
		System.setProperty("http.keepAlive", "false");
		URL downloadUrl = new URL(url);

		conn = (HttpURLConnection) downloadUrl.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setInstanceFollowRedirects(true);
		conn.connect();
		int totalSize = conn.getContentLength();
		int haveRead = 0;
		Logger.debug("DATA", "total size: " + totalSize + " file size: "
				+ ringtone.file_size);
		// An unknown length (-1) or one that differs from file_size throws, and handleMessage
		// counts that as a failed attempt.
		if (totalSize <= 0 || totalSize != ringtone.file_size) {
			conn.disconnect();
			throw new IOException();
		}
		String saveFolder = AppUtils.getAppFolder(service) + "cache"
				+ File.separator;
		if (!new File(saveFolder).exists()) {
			new File(saveFolder).mkdirs();
		}
		File file = new File(saveFolder, ringtone.getSavedFileName());
		if (file.exists()) {
			file.delete();
		}
		Logger.debug("ringtone", "Save to file: "
				+ file.getAbsolutePath());
		FileOutputStream out = new FileOutputStream(file);
		InputStream in = conn.getInputStream();
		int len = 0;
		int progress = 0;
		while (!exiting) {
			len = in.read(PlaybackService.buffer);
			if (len <= 0) {
				Logger.debug("DATA", "Break downloading read i: " + len);
				break;
			}
			out.write(PlaybackService.buffer, 0, len);
			haveRead += len;
			// Percent from bytes read, e.g. 500 of 2000 bytes gives 25; reaching 100 marks the
			// ringtone downloaded and saves it through RingtoneUtils before the final progress
			// message.
			progress = (int) (100.0 * haveRead / totalSize);
			if (progress >= 100) {
				service.currentRingtone._progress = 100;
				if (!exiting) {
					service.currentRingtone.isDownload = 1;
					service.currentRingtone._state = Ringtone.STATE_DOWNLOADED;
					RingtoneUtils.insertOrUpdate(
							service.getBaseContext(),
							Ringtone.CONTENT_URI, service.currentRingtone);
					Logger.debug("DATA",
							"pre MSG_PLAY_UPDATE_PROGRESS_D1 : "
									+ service.currentRingtone
											.toLocalString());
					service.handler.sendMessage(service.handler
							.obtainMessage(5, service.currentRingtone));
				}
				progress = 100;
			} else if (!service.handler.hasMessages(5)
					&& !exiting) {
				// Intermediate updates are skipped while a what-5 message is still queued, so
				// service.handler never has more than one pending progress message from here.
				service.currentRingtone._progress = progress;
				
				Logger.debug("DATA",
						"pre MSG_PLAY_UPDATE_PROGRESS_D2 : "
								+ service.currentRingtone.toLocalString());
				// 发送更新UI消息
				service.handler.sendMessage(service.handler.obtainMessage(
						5, service.currentRingtone));
			}
		}
		try {
			out.flush();
			out.close();
			in.close();
		} catch (Exception e) {
			Logger.error("DATA", e);
			return false;
		} finally {
			conn.disconnect();
		}
		Logger.debug("DATA", "download done progress: " + progress);
		return true;
	}

	public final void requestExit() {
		exiting = true;
		// Dropping queued what-1 messages keeps a pending retry from running after the exit
		// request.
		service.downloadHandler.removeMessages(1);
	}

	public final void cancelDownload(Ringtone ringtone) {
		Logger.debug("DATA", "handleCancel:" + ringtone.toLocalString()
				+ "--mExit:" + exiting);
		// Deletes the partial cache file and removes queued progress messages so none arrive
		// afterwards, then posts what 6 through sendMessageOnce and resets the state to init.
		new File(ringtone.getCacheRingPath(service.getBaseContext())).delete();
		service.handler.removeMessages(5);
		service.sendMessageOnce(service.handler, 6, ringtone);
		service.currentRingtone._state = Ringtone.STATE_INIT;
	}

	@Override
	public final void handleMessage(Message msg) {
		boolean success = false;
		Ringtone requested;
		switch (msg.what) {
		case 1:
			requested = (Ringtone) msg.obj;
			service.currentRingtone._state = Ringtone.STATE_DOWNLOADING;
			ringtone = requested;
			exiting = false;
			try {
				success = downloadFile(requested);
			} catch (Exception e) {
				Logger.info("DATA", "mRetryCount:" + service.retryCount
						+ "--catch handleDownload Exception :" + e);
				e.printStackTrace();
				if (!exiting) {
					// service.retryCount counts retries: below 3 the request is queued again, and at
					// 3 the error activity is started instead.
					if (service.retryCount < 3) {
						service.retryCount++;
						Logger.info(
								"DATA",
								"mRetryCount:"
										+ service.retryCount
										+ "-- retry download "
										+ requested.name
										+ "..............................................");
						// Reposting to this looper keeps it alive, because the quit below is
						// skipped while a what-1 message is queued. Starting from retryCount 0,
						// three failures are retried and the fourth opens the error activity.
						sendMessage(service.downloadHandler.obtainMessage(1, requested));
					} else {
						RingtoneUtils.startSysInfoActivity(
								service.getBaseContext(),
								service.getBaseContext().getString(
										R.string.lbl_collect_errmsg));
					}
				}
			} finally {
				// Cancels only when no retry is queued and either the retries are used up or an
				// exit was requested, so a failure that queued a retry is not cancelled.
				if (!success && !hasMessages(1) && (service.retryCount >= 3 || exiting)) {
					cancelDownload(requested);
				}
			}
			ringtone = null;
			exiting = true;
			// Each download has its own thread, which ends once no retry is queued.
			if (!hasMessages(1))
				getLooper().quit();
			break;
		default:
			break;
		}
	}
}
