package com.bralevex.ringtonedaily.widget.pinboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The adapter's items in two columns; a tap reports the item's adapter position.
 */
public class MultiColumnListView extends GridView {

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(2);
	}

	// Named in full: inside an AdapterView the simple name means AdapterView.OnItemClickListener.
	public void setOnItemClickListener(com.bralevex.ringtonedaily.widget.pinboard.internal.OnItemClickListener listener) {
		setOnItemClickListener(new ItemClickListener(listener));
	}
}
