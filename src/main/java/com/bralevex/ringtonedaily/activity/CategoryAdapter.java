/*
 * Feeds MainActivity's category list. Each row shows one category's name in a fixed colour and
 * carries its position as a tag. The row whose position equals the activity's indicatorIndex is
 * handed to the activity's menuDrawer as the active view, so the highlight follows that index on
 * each redraw. setCategories swaps the whole list in, and the caller must then refresh the list
 * view.
 */
package com.bralevex.ringtonedaily.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.data.Category;

import java.util.ArrayList;
import java.util.List;

final class CategoryAdapter extends BaseAdapter {

    private MainActivity activity;
    /**
     * Raw list whose elements are cast to Category on every read, so it must hold only Category
     * objects. It starts empty, so getCount is 0 until setCategories is called.
     */
    List categories = new ArrayList();

    CategoryAdapter(MainActivity activity) {
        super();
        this.activity = activity;
    }

    private Category getItemAt(int index) {
        return (Category) categories.get(index);
    }

    public final Category getCategory(int index) {
        return (Category) categories.get(index);
    }

    public final void setCategories(List categories) {
        this.categories = categories;
    }

    /**
     * Returning false makes the list ask isEnabled row by row.
     */
    public final boolean areAllItemsEnabled() {
        return false;
    }

    public final int getCount() {
        return categories.size();
    }

    public final Object getItem(int position) {
        return getItemAt(position);
    }

    public final long getItemId(int position) {
        // The position doubles as the id, so ids move when the list is replaced.
        return position;
    }

    public final int getItemViewType(int position) {
        return getItemAt(position) instanceof Category ? 0 : 1;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        Category category = getItemAt(position);
        // Reuses a recycled row when one is given. There is a single view type, so any recycled
        // row already has this layout.
        if (convertView == null)
            convertView = this.activity.getLayoutInflater().inflate(R.layout.list_item_category, parent, false);

        TextView textView = (TextView) convertView.findViewById(R.id.category_name);
        textView.setText(category.name);
        textView.setTextColor(this.activity.getResources().getColor(R.color.category_text_color));
        convertView.setTag(R.id.mdActiveViewPosition, Integer.valueOf(position));
        // Every bind of the indicator row re-marks it active. For example, with indicatorIndex 2
        // only the third row is passed to setActiveView.
        if (position == this.activity.indicatorIndex)
            activity.menuDrawer.setActiveView(convertView, position);
        return convertView;
    }

    public final int getViewTypeCount() {
        return 1;
    }

    public final boolean isEnabled(int position) {
        return getItemAt(position) instanceof Category;
    }
}
