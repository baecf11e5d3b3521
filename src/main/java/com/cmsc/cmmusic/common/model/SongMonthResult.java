package com.cmsc.cmmusic.common.model;

import java.util.ArrayList;

/**
 * The monthly song packages on offer.
 */
public class SongMonthResult extends BaseResult {
	private String mobile;
	private ArrayList<SongMonthInfo> songMonthList;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setSongMonthList(ArrayList<SongMonthInfo> songMonthList) {
		this.songMonthList = songMonthList;
	}

	/** The packages as a policy, for the view that offers them. */
	public PolicyResult getResult() {
		PolicyResult result = new PolicyResult();
		result.setResCode(getResCode());
		result.setResMsg(getResMsg());
		result.setMobile(mobile);
		result.setSongMonthList(songMonthList);
		result.setAuthMode(AuthMode.net);
		return result;
	}
}
