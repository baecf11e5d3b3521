/*
 * List adapter that shows Collection objects in CollectionListActivity's grid. Each row gets the
 * collection's name, a tab-indented description and its icon image. Rows are recycled through a
 * CollectionViewHolder stored in the view's tag. setCollections only swaps the backing list, so
 * the caller must call notifyDataSetChanged afterwards, as CollectionListHandler does.
 */
package com.bralevex.ringtonedaily.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.data.Collection;
import com.bralevex.ringtonedaily.log.ImageLoaderHelper;
import com.bralevex.ringtonedaily.log.Logger;
import com.bralevex.ringtonedaily.widget.DynamicImageView;

import java.util.List;

final class CollectionAdapter extends BaseAdapter {
	private CollectionListActivity activity;
	private List collections;
	/**
	 * Points at the holder of whichever row was bound last; getView reassigns it on every call.
	 */
	private CollectionViewHolder holder;

	public CollectionAdapter(CollectionListActivity context, List list) {
		activity = context;
		collections = list;
	}

	public final Collection getCollection(int position) {
		return (Collection) collections.get(position);
	}

	public final void setCollections(List list) {
		collections = list;
	}

	@Override
	public final int getCount() {
		return collections.size();
	}

	@Override
	public final Object getItem(int index) {
		return getCollection(index);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so they shift whenever the list is replaced.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflated without a parent. A holder is created only for a new row and kept in its
			// tag for reuse.
			view = activity.getLayoutInflater().inflate(R.layout.item_collection_single, null);
			holder = new CollectionViewHolder(this);
			holder.iconView = (DynamicImageView) view.findViewById(R.id.icon);
			holder.nameView = (TextView) view.findViewById(R.id.name);
			// The name and description are set not clickable, so they do not take clicks
			// themselves.
			holder.nameView.setClickable(false);
			holder.descriptionView = (TextView) view.findViewById(R.id.description);
			holder.descriptionView.setClickable(false);
			view.setTag(holder);
		} else {
			holder = (CollectionViewHolder) view.getTag();
		}
		holder.nameView.setText(((Collection) collections.get(position)).name);
		Logger.debug("DATA", "collection "+((Collection) collections.get(position)).name+" description :"+((Collection) collections.get(position)).description);
		
		holder.descriptionView.setText("\t\t"+((Collection) collections.get(position)).description);
		ImageLoaderHelper.displayImage(((Collection) collections.get(position)).icon, holder.iconView);
		
		return view;
	}
}
