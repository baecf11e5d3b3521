package com.bralevex.ringtonedaily.adapter;

import com.bralevex.ringtonedaily.data.ContentInfo;

/**
 * Called with the tapped item before the adapter updates the playing flags.
 */
public interface RingtoneSelectListener {
	void onSelected(ContentInfo item) ;
}
