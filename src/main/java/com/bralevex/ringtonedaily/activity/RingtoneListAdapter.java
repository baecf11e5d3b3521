/*
 * List adapter for ringtone search results. Each row shows the ringtone's image, name and singer
 * and has select and confirm buttons, and each button gets a listener bound to that row's ringtone
 * and this adapter.
 */
package com.bralevex.ringtonedaily.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.data.Ringtone;
import com.bralevex.ringtonedaily.log.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

final class RingtoneListAdapter extends BaseAdapter {
	private Context context;

	/**
	 * Starts empty. setRingtones later replaces the reference instead of copying the list.
	 */
	private List ringtones;

	final RingtoneBaseActivity owner;

	public RingtoneListAdapter(final RingtoneBaseActivity activity, final Context context) {
		owner = activity;
		this.context = context;
		this.ringtones = new ArrayList();
	}

	/**
	 * Does not notify observers. ActivityMessageHandler sets the adapter on the list again after
	 * calling this.
	 */
	public void setRingtones(final List ringtones) {
		this.ringtones = ringtones;
	}

	@Override
	public int getCount() {
		return ringtones.size();
	}

	@Override
	public Object getItem(final int position) {
		return ringtones.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		// Recycled rows are reused, but without a holder, so every bind repeats the view lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ringtone_list_item, null);
		}
		final Ringtone ringtone = (Ringtone) ringtones.get(position);

		final ImageView icon = (ImageView) convertView
				.findViewById(R.id.ringtone_icon);
		final TextView nameView = (TextView) convertView
				.findViewById(R.id.ringtone_name);
		final TextView artistView = (TextView) convertView
				.findViewById(R.id.ringtone_artist);

		final Button buttonSelect = (Button) convertView
				.findViewById(R.id.button_select_song);
		final Button buttonOk = (Button) convertView
				.findViewById(R.id.button_crbt_ringtone);
		ImageLoaderHelper.displayImage(ringtone.location, icon);
		nameView.setText(ringtone.name);
		artistView.setText(ringtone.crbtSingername);

		// New listeners are attached on every bind, so a recycled row always acts on the ringtone
		// it shows now.
		buttonSelect
				.setOnClickListener(new SelectRingtoneClickListener(this,
						ringtone));
		buttonOk.setOnClickListener(new ConfirmRingtoneClickListener(this,
				ringtone));
		return convertView;
	}
}
