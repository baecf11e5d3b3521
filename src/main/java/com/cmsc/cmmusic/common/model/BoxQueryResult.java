package com.cmsc.cmmusic.common.model;

import java.util.ArrayList;

/**
 * The tones of a ring-back tone box, the default one first when queried by number.
 */
public class BoxQueryResult extends BaseResult {
	private ArrayList<ToneInfo> toneList;

	public ArrayList<ToneInfo> getToneList() {
		return toneList;
	}

	public void setToneList(ArrayList<ToneInfo> toneList) {
		this.toneList = toneList;
	}

}
