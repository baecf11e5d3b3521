/*
 * Submits one operator song as a polyphonic match for the ringtone being edited. It posts a UTF-8
 * form with the activity ringtone's track_id and the chosen song's id, singer id and price. The
 * result goes to the activity's message handler as an empty message: 8 for HTTP 200, and 9 for any
 * other status or failure. addPolyphonicRingtone shows the progress dialog and starts this on a
 * new thread.
 */
package com.bralevex.ringtonedaily.activity;

import android.os.Looper;

import com.bralevex.ringtonedaily.data.Ringtone;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

final class PolyphonicAddTask implements Runnable {
    private RingtoneBaseActivity activity;
    /**
     * The chosen search result. Only its song id, singer id and price are sent.
     */
    private Ringtone ringtone;

    PolyphonicAddTask(RingtoneBaseActivity activity, Ringtone ringtone) {
        this.activity = activity;
        this.ringtone = ringtone;
    }

    public final void run() {
        // Gives this thread a Looper. It is quit before loop() at the end, so the thread ends with
        // the request.
        Looper.prepare();

        HttpPost post;
        post = new HttpPost("http://api.example/en-US/firefox/api/2/polyphonic/add");

        List params = new ArrayList();
        // track_id comes from the activity's ringtone as it stands when the thread runs, not from
        // the ringtone passed in.
        params.add(new BasicNameValuePair("track_id", this.activity.ringtone.track_id));
        params.add(new BasicNameValuePair("song", ringtone.crbtSongid));
        params.add(new BasicNameValuePair("singer", ringtone.crbtSingerid));
        params.add(new BasicNameValuePair("price", ringtone.crbtPrice));

        try {
            // An encoding failure also lands in the catch and sends 9.
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            // A new client is built for each request.
            HttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute(post);

            int code = response.getStatusLine().getStatusCode();
            // Only HTTP 200 counts as success and sends 8. Any other status, or an exception,
            // sends 9.
            if (code == HttpStatus.SC_OK) {
                this.activity.messageHandler.sendEmptyMessage(8);
            } else {
                this.activity.messageHandler.sendEmptyMessage(9);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.messageHandler.sendEmptyMessage(9);
        }

        Looper.myLooper().quit();
        Looper.loop();
    }

}
