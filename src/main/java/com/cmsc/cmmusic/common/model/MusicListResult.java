package com.cmsc.cmmusic.common.model;

import java.util.ArrayList;

/**
 * Songs found by music id; the first is the one asked for.
 */
public class MusicListResult extends BaseResult {
	private final ArrayList<MusicInfo> musicInfoList = new ArrayList<MusicInfo>();

	public void addMusicInfo(MusicInfo musicInfo) {
		musicInfoList.add(musicInfo);
	}

	public MusicInfo getMusicInfo() {
		return musicInfoList.isEmpty() ? null : musicInfoList.get(0);
	}
}
