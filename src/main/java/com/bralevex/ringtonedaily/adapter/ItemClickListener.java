/*
 * Click handler shared by the tiles and banners of a CategoryViewBuilder. It reads the Collection
 * from the clicked view's tag and starts an activity chosen by item_type, passing the whole
 * collection, or the category title and slug, or the slug as url with the name as title. Items of
 * any other type do nothing.
 */
package com.bralevex.ringtonedaily.adapter;

import android.content.Intent;
import android.view.View;

import com.bralevex.ringtonedaily.activity.AppDetailActivity_;
import com.bralevex.ringtonedaily.activity.CollectionActivity_;
import com.bralevex.ringtonedaily.activity.WebBrowserActivity_;
import com.bralevex.ringtonedaily.data.Collection;
import com.bralevex.ringtonedaily.data.Features;

final class ItemClickListener implements View.OnClickListener {
    ItemClickListener(CategoryViewBuilder owner) {
		this.owner=owner;
	}

	@Override
	public final  void onClick(View view) {
		Collection item=(Collection)view.getTag();
		if(item.item_type==Features.TYPE_COLLECTION){
			Intent intent = new Intent(owner.context, CollectionActivity_.class);
			intent.putExtra("collection", item);
			owner. context.startActivity(intent);
		}else if(item.item_type==Features.TYPE_APP) {
			Intent intent = new Intent(owner.context, AppDetailActivity_.class);
			intent.putExtra("category", item.category);			
			intent.putExtra("slug",item.slug);
			owner.context.startActivity(intent);
		}else if(item.item_type==Features.TYPE_URL){
			Intent intent = new Intent(owner.context, WebBrowserActivity_.class);
			intent.putExtra("url",item.slug);
			intent.putExtra("title",item.name);
			// Only the browser launch sets FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.context.startActivity(intent);
		}
	}
	
	private CategoryViewBuilder owner;
}
