/*
 * Fills the admin view's category list from the server and tells its handler when the list is
 * ready. If the list already holds more than three entries, it skips the request and posts message
 * 1 at once. Otherwise it fetches the categories, appends them and posts 1. It posts 2 with the
 * response text when parsing gives null or any exception occurs.
 */
package com.bralevex.ringtonedaily.view;

import android.support.v4.app.AppUtils;

import com.google.gson.Gson;
import com.bralevex.ringtonedaily.data.CategoryResult;
import com.bralevex.ringtonedaily.log.Logger;

import java.util.Arrays;

final class CategoryLoadTask implements Runnable {

	private AdminView view;
	
	CategoryLoadTask(AdminView view) {
        this.view = view;
	}

	@Override
	public final void run() {
		// Three or fewer entries count as not yet loaded. The fetched categories are appended to
		// whatever entries are already there, without clearing the list first.
		if (view.categories.size() > 3){
            view.handler.sendMessage(view.handler.obtainMessage(1, null));

        }else{
            String apiUrl = "http://app-server.example/zh-CN/firefox/api/1.5/ringtone/categories";
            String result = "";
            try {
                result = AppUtils.httpGet(view.context, apiUrl, 2);
                Logger.debug("ringtone", "request:"+ apiUrl);

                CategoryResult cate = new Gson().fromJson(result, CategoryResult.class);
                if(cate != null){
                    Logger.debug("ringtone", ""+cate);
                    view.categories.addAll(Arrays.asList(cate.category));
                    view.handler.sendMessage(view.handler.obtainMessage(1, null));
                }else{
                    view.handler.sendMessage(view.handler.obtainMessage(2, String.valueOf(result)));
                }
            }catch(Exception e){
            	Logger.debug("ringtone", "Exception : " + e);
                view.handler.sendMessage(view.handler.obtainMessage(2,result+"\n\n Exception:\n"+e.toString()));
            }
        }
	}
}
