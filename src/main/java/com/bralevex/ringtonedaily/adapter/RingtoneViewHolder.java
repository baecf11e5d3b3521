/*
 * Caches one ringtone row's views and the ContentInfo last bound to it; owner lets the click
 * listener reach the adapter's items and listener.
 */
package com.bralevex.ringtonedaily.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bralevex.ringtonedaily.data.ContentInfo;

public final class RingtoneViewHolder {
	final RingtoneListAdapter owner;
    TextView title;
    TextView subtitle;
    ImageView icon;
    ImageView actionButton;
    TextView tagView;
	ContentInfo ringtone;
	
    public RingtoneViewHolder(RingtoneListAdapter owner) {
		this.owner=owner;
	}

	public final ContentInfo getRingtone() {
		return ringtone;
	}
}
