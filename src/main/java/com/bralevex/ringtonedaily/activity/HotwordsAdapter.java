/*
 * Adapter for the hotword grid: it inflates rows, caches their views in a holder, and shows each
 * word underlined with a 1-based index. It also stores the word as the value view's tag for
 * HotwordClickListener to read.
 */
package com.bralevex.ringtonedaily.activity;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.data.HotwordsResult.Hotword;

import java.util.List;

final class HotwordsAdapter extends BaseAdapter {

	private SearchActivity activity;
	/**
	 * Holds only the most recent row's views; it is reassigned on every getView call.
	 */
	private HotwordViewHolder holder;
	private List hotwords;

	public HotwordsAdapter(final SearchActivity activity, final List hotwords) {
		this.activity = activity;
		this.hotwords = hotwords;
	}

	@Override
	public final int getCount() {

		return hotwords.size();
	}

	@Override
	public final Object getItem(final int position) {

		// Returns the boxed position, not the Hotword itself.
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {

		// A new row gets its views looked up once and stored as the row's tag. A recycled row gets
		// them back from that tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.hotword_item, null);
			holder = new HotwordViewHolder(this);
			holder.valueView = (TextView) convertView
					.findViewById(R.id.word_value);
			holder.indexView = (TextView) convertView
					.findViewById(R.id.word_index);
			convertView.setTag(holder);
		} else {
			holder = (HotwordViewHolder) convertView.getTag();
		}
		holder.valueView.setText(((Hotword) hotwords.get(position)).value);
		holder.valueView.setTag(((Hotword) hotwords.get(position)).value);
		holder.valueView.setTextColor(activity.getResources().getColor(
				R.color.hotword_item_val_color));
		// setFlags replaces all paint flags with the underline flag, so anti-aliasing is switched
		// back on in the next step.
		holder.valueView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		holder.valueView.getPaint().setAntiAlias(true);
		// Positions are 0-based, so position 0 shows "1." and position 4 shows "5.".
		holder.indexView.setText((position + 1) + ".");
		return convertView;
	}
}
