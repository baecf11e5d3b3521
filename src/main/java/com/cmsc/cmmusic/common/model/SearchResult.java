/*
 * Adds the counter and the list of songs found. getMusicInfoList returns the list itself, or null
 * if never set, and the counter is write-only.
 */
package com.cmsc.cmmusic.common.model;

import java.util.ArrayList;

/**
 * Songs found by a search.
 */
public class SearchResult extends BaseResult {
	private String resCounter;
	private ArrayList<MusicInfo> musicInfoList;

	public void setResCounter(String resCounter) {
		this.resCounter = resCounter;
	}

	public ArrayList<MusicInfo> getMusicInfoList() {
		return musicInfoList;
	}

	public void setMusicInfoList(ArrayList<MusicInfo> musicInfoList) {
		this.musicInfoList = musicInfoList;
	}

}
