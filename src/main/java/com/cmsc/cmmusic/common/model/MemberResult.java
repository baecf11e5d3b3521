/*
 * Adds the mobile number and the list of offered levels; both are set only and stay null until
 * set.
 */
package com.cmsc.cmmusic.common.model;

import java.util.ArrayList;

/**
 * The membership levels on offer.
 */
public class MemberResult extends BaseResult {
	private String mobile;
	private ArrayList<ClubUserInfo> clubUserList;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setClubUserList(ArrayList<ClubUserInfo> clubUserList) {
		this.clubUserList = clubUserList;
	}

}
