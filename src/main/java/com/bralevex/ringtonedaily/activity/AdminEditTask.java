/*
 * Sends the activity's current ringtone slug, name, category and status to the edit endpoint,
 * parses the reply with Gson, and reports back through the activity's message handler. On success
 * it sends code 3 with a text summary of the ringtone in the reply. On any exception it sends code
 * 2 with the exception text. The activity's ringtone field is replaced by the one in the reply.
 */
package com.bralevex.ringtonedaily.activity;

import android.net.Uri;

import com.google.gson.Gson;
import com.bralevex.ringtonedaily.data.RingtoneJson;
import com.bralevex.ringtonedaily.log.Logger;

final class AdminEditTask implements Runnable {
    /**
     * Read for the request fields and written with the parsed reply.
     */
    private RingtoneBaseActivity activity;

    AdminEditTask(RingtoneBaseActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        // Only the name is URI-encoded. Slug and category go in through %s, and status becomes a
        // string by concatenation with an empty string.
        String url = String.format("http://api.example/en-US/firefox/api/1.5/ringtone/%s/edit?name=%s&cat=%s&status=%s", activity.ringtone.slug, Uri.encode(activity.ringtone.name), activity.ringtone.category, "" + activity.ringtone.status);
        Logger.debug("ringtone", "adminOper url:" + url);
        try {
            // Returns the reply body as a string. A failure here skips the parse and ends in the
            // catch with code 2.
            String responseString = android.support.v4.app.AppUtils.httpGetNoCache(this.activity, url);
            Logger.debug("ringtone", "response:" + responseString);
            Gson gson = new Gson();
            RingtoneJson ringtoneJson = gson.fromJson(responseString, RingtoneJson.class);
            // Assigned before the message is built. A reply without a ringtone keeps the field
            // as it was and ends in code 2.
            if (ringtoneJson.ringtone != null) {
                this.activity.ringtone = ringtoneJson.ringtone;
            }
            // The summary is built from the parsed reply, which at this point is also
            // activity.ringtone.
            this.activity.messageHandler.sendMessage(this.activity.messageHandler.obtainMessage(3, "Operation Result: \n name:" + ringtoneJson.ringtone.name + "\n status:" + ringtoneJson.ringtone.status + "\n category:" + ringtoneJson.ringtone.category));
        } catch (Exception e) {
            Logger.debug("ringtone", "Exception : " + e);
            activity.messageHandler.sendMessage(activity.messageHandler.obtainMessage(2, e.toString()));
        }
    }
}
