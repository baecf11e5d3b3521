/*
 * Applies category-list messages to MainActivity: code 0 carries the category list in obj, code 1
 * shows the empty-category text, and any other code is ignored.
 */
package com.bralevex.ringtonedaily.activity;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class CategoryListHandler extends Handler {	
	private MainActivity activity;

	CategoryListHandler(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
		case 0:
			List categories = (List)msg.obj;
			if(categories != null) {
				activity.categoryAdapter.setCategories(categories);
				activity.categoryAdapter.notifyDataSetChanged();
			}
			// A null list leaves the adapter unchanged, but the drawer list is still shown instead
			// of the empty text.
			activity.showEmptyCategory(false);
			activity.updatePolyphonicCategory();
			break;
		case 1:
			activity.showEmptyCategory(true);
			break;
		}
	}
}
