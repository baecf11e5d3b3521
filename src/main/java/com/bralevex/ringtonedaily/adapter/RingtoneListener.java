package com.bralevex.ringtonedaily.adapter;

import com.bralevex.ringtonedaily.data.Ringtone;

/**
 * Row callbacks. onPause and onResume come from the round progress button in button states 2 and
 * 3.
 */
public interface RingtoneListener {

	/**
	 * 选中该铃声
	 * @param ringtone
	 */
	void onSelected(Ringtone ringtone);

	/**
	 * 暂停该铃声
	 * @param ringtone
	 */
	void onPause(Ringtone ringtone);

	/**
	 * 继续播放该铃声
	 * @param ringtone
	 */
	void onResume(Ringtone ringtone);
}
