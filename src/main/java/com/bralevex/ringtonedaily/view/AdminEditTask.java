/*
 * Sends the admin's edits to the view's current ringtone as a GET request, with slug, name,
 * category and status in the query. It reports back through the view's handler. A parsed
 * RingtoneJson reply posts message 5 with the returned name, status and category. Any exception
 * posts message 4 with the raw response and the exception text.
 */
package com.bralevex.ringtonedaily.view;

import android.net.Uri;
import android.support.v4.app.AppUtils;

import com.google.gson.Gson;
import com.bralevex.ringtonedaily.data.RingtoneJson;
import com.bralevex.ringtonedaily.log.Logger;

final class AdminEditTask implements Runnable {

	private AdminView view;
	
	AdminEditTask(AdminView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		String apiPattern = "http://app-server.example/en-US/firefox/api/1.5/ringtone/%s/edit?name=%s&cat=%s&status=%s";
		String result = "";
		// Only the name is URI-encoded. Slug, category and status are inserted as they are.
		String url = String.format(apiPattern,
						view.ringtone.slug,Uri.encode(view.ringtone.name), view.ringtone.category,
						"" + view.ringtone.status);
		Logger.debug("ringtone","adminOper url:"+ url);
		
		try {
			result = AppUtils.httpGetNoCache(view.context, url);
			Logger.debug("ringtone","response:" + result);
			RingtoneJson ringtoneJson = new Gson().fromJson(result, RingtoneJson.class);
			view.handler.sendMessage(view.handler.obtainMessage(5, 
					"Operation Result: \n name:"+ringtoneJson.ringtone.name+"\n status:"
					+ringtoneJson.ringtone.status + "\n category:" +ringtoneJson.ringtone.category));
		} catch (Exception e) {
			e.printStackTrace();
			view.handler.sendMessage(view.handler.obtainMessage(4, "Source:\n\n" 
					+ result + "\n\n Exception:\n"+e.toString()));
		}
	}

}
