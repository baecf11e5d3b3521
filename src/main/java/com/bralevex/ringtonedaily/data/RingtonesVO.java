/*
 * Holds one page of a ringtone list: the raw item List, whether more pages follow, the page index
 * and a timestamp string, all set by callers. It starts with an empty ArrayList; setRingtones may
 * replace it with any list, including null, and getData returns the stored list itself, so edits
 * through it change this object.
 */
package com.bralevex.ringtonedaily.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装铃声列表相关数据
 * */
public class RingtonesVO {

	private List mRingtones;
	private boolean mHasMoreData;
	private int mPageIndex;
	private String mStrTimestamp;

	public int getPageIndex() {
		return mPageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.mPageIndex = pageIndex;
	}

	public String getStrTimestamp() {
		return mStrTimestamp;
	}

	public void setStrTimestamp(String timestamp) {
		this.mStrTimestamp = timestamp;
	}

	public RingtonesVO() {
		mRingtones = new ArrayList();
	}

	public boolean hasMoreData() {
		return mHasMoreData;
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.mHasMoreData = hasMoreData;
	}

	public void setRingtones(List ringtones) {
		this.mRingtones = ringtones;
	}

	public List getData() {
		return this.mRingtones;
	}
}
