// Part of the push SDK (Getui) stand-in: one download's HTTP request; it writes the file and
// reports the download done or failed to the install handler and the update popup.
package com.igexin.download;

import android.os.Handler;
import android.os.Looper;

import com.igexin.download.install.DownloadState;
import com.igexin.getuiext.popup.UpdatePopup;
import com.igexin.net.HttpRequest;

import java.io.FileOutputStream;
import java.io.IOException;

final class DownloadRequest extends HttpRequest implements Runnable {
	private int id;
	private DownloadState state;

	DownloadRequest(String url, int id, DownloadState state) {
		super(url);
		this.id = id;
		this.state = state;
	}

	@Override
	public void onResponse(byte[] responseData) {
		super.onResponse(responseData);
		try {
			FileOutputStream out = new FileOutputStream(state.file);
			out.write(responseData);
			out.close();
		} catch (IOException e) {
			onError(e);
			return;
		}
		new Handler(Looper.getMainLooper()).post(this);
		state.finish(true);
	}

	@Override
	public void onError(Exception e) {
		super.onError(e);
		state.finish(false);
	}

	/** On the main thread: the popup shows the download complete. */
	@Override
	public void run() {
		UpdatePopup.updateProgress(id, 100, state.file.getPath());
	}
}
