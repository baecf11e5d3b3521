/*
 * Feeds a list of Collection objects to a list view: each row shows a name, a tab-indented
 * description and an icon loaded by ImageLoaderHelper. A row is inflated only when there is none
 * to recycle, and its child views are cached in a CollectionViewHolder stored as the row's tag.
 * The caller owns the list reference. setCollections swaps it without notifying, so the caller
 * must call notifyDataSetChanged afterwards, as CollectionHandler does.
 */
package com.bralevex.ringtonedaily.fragment;

import android.view.LayoutInflater;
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
    private CollectionViewHolder viewHolder;
    private List collections;

    private CollectionFragment fragment;

    public CollectionAdapter(CollectionFragment fragment, List list) {
        this.fragment = fragment;
        this.collections = list;
    }

    /**
     * The cast is needed because the list is raw; a position outside 0..getCount()-1 makes
     * List.get throw.
     */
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
    public final Object getItem(int position) {
        return getCollection(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the ID, so IDs do not follow an item when the list is swapped.
        return position;
    }

    @Override
    public final View getView(int position, View convertView,
            ViewGroup parent) {
        // A null convertView means there is no recycled row: the row is built and its holder
        // attached as the tag. Otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(
                    fragment.getActivity()).inflate(
                    R.layout.collection_item, null);

            viewHolder = new CollectionViewHolder(this);

            viewHolder.iconView = (DynamicImageView) convertView
                    .findViewById(R.id.content_list_item_icon);

            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.collection_item_name_text);
            // Kept non-clickable so taps on the text are not consumed by it and reach the row's
            // click handling.
            viewHolder.nameView.setClickable(false);

            viewHolder.descriptionView = (TextView) convertView
                    .findViewById(R.id.collection_item_desp_text);
            viewHolder.descriptionView.setClickable(false);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CollectionViewHolder) convertView.getTag();
        }

        viewHolder.nameView.setText(((Collection) collections
                .get(position)).name);
        Logger.debug("DATA",
                "collection " + ((Collection) collections
                        .get(position)).name + " description :"
                        + ((Collection) collections
                                .get(position)).description);
        // Two leading tabs indent the first line of the description.
        viewHolder.descriptionView.setText("\t\t"
                + ((Collection) collections.get(position)).description);
        ImageLoaderHelper.displayImage(((Collection) collections
                .get(position)).icon, viewHolder.iconView);

        return convertView;
    }
}
