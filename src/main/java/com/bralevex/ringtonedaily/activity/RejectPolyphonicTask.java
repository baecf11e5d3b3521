/*
 * Runnable that posts the owner's current track id to the polyphonic reject endpoint on its own
 * thread and reports the result through the owner's messageHandler. That handler is
 * ActivityMessageHandler, which shows the matching toast.
 */
package com.bralevex.ringtonedaily.activity;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

final class RejectPolyphonicTask implements Runnable {
	private RingtoneBaseActivity owner;

	RejectPolyphonicTask(final RingtoneBaseActivity activity) {
		owner = activity;
	}

	@Override
	public void run() {
		// Gives this thread a Looper, so Handler work done on it has one to attach to.
		Looper.prepare();
		final HttpPost post = new HttpPost(
				"http://service.example/en-US/firefox/api/2/polyphonic/reject");
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The track id is read from the owner when run starts, so it is the ringtone shown at that
		// moment.
		params.add(new BasicNameValuePair("track_id",
				owner.ringtone.track_id));
		try {
			// Parameters are sent as a UTF-8 form-encoded body.
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			final HttpResponse resp = new DefaultHttpClient().execute(post);
			// HTTP 200 sends message 10 and any other status sends 11, as does an exception while
			// building or executing the request.
			if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				owner.messageHandler
						.sendEmptyMessage(10);
			else
				owner.messageHandler
						.sendEmptyMessage(11);
		} catch (final Exception e) {
			e.printStackTrace();
			owner.messageHandler.sendEmptyMessage(11);
		}
		// quit is queued before loop starts, so loop returns at once and run finishes.
		Looper.myLooper().quit();
		Looper.loop();
	}
}
