/*
 * Handles one ringtone row's action button: it first passes the row's item to the adapter's
 * listener, then sets playing on items with the same link that were not playing and clears it on
 * all others, so a second tap stops it.
 */
package com.bralevex.ringtonedaily.adapter;

import android.view.View;

import com.bralevex.ringtonedaily.data.ContentInfo;

final class SelectClickListener implements View.OnClickListener {
    private RingtoneViewHolder holder;
	private ContentInfo ringtone;
    SelectClickListener(RingtoneViewHolder holder, ContentInfo ringtone) {
		this.holder=holder;
		this.ringtone=ringtone;
	}

	@Override
	public final  void onClick(View view) {
		holder.owner.listener.onSelected(ringtone);
		for(int i=0;i<holder.owner.items.size();i++) {
			ContentInfo item=(ContentInfo)holder.owner.items.get(i);
			if(item.link.equals(ringtone.link) && !item.playing) {
				item.playing=true;
			}else{
				item.playing=false;
			}
		}
		holder.owner.notifyDataSetChanged();
	}
}
