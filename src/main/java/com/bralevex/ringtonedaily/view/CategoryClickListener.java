/*
 * Handles a pick in the category dialog: the chosen index selects an entry of view.categories, its
 * slug becomes the ringtone's category, and message 3 makes AdminHandler call startUpdate.
 */
package com.bralevex.ringtonedaily.view;

import android.content.DialogInterface;

import com.bralevex.ringtonedaily.data.Category;

final class CategoryClickListener implements DialogInterface.OnClickListener {

	private AdminView view;
	
	CategoryClickListener(AdminView view){
		this.view = view;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		view.ringtone.category = ((Category) view.categories.get(which)).slug;
		view.handler.sendMessage(view.handler.obtainMessage(3,null));
	}

}
