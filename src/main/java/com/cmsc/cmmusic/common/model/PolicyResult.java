/*
 * Collects everything a policy query may return; each field is null until its setter runs. Two
 * getters read fields under other names: getUserName returns mobile and getServiceName returns
 * name. The club user list is write-only.
 */
package com.cmsc.cmmusic.common.model;

import java.util.ArrayList;

/**
 * Price policy of a product, and whether it is ordered over the network or by SMS.
 */
public class PolicyResult extends BaseResult {
	/**
	 * Null until set; a switch on this value while it is null throws NullPointerException.
	 */
	private AuthMode authMode;
	private String mobile;
	private String description;
	private String price;
	private String downUrl;
	private String downUrlL;
	private String invalidDate;
	private String restTimes;
	private String userMonType;
	private String name;
	/**
	 * getBizInfos returns this list itself, so changes made by callers show through. It is null,
	 * not empty, when never set, which is why RequestHost checks for null before reading it.
	 */
	private ArrayList<BizInfo> bizInfoList;
	private ArrayList<ClubUserInfo> clubUserList;
	private ArrayList<SongMonthInfo> songMonthList;
	private MusicInfo musicInfo;
	private MemberInfo memberInfo;

	public AuthMode getAuthMode() {
		return authMode;
	}

	public void setAuthMode(AuthMode authMode) {
		this.authMode = authMode;
	}

	public String getMobile() {
		return mobile;
	}

	public String getUserName() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getDownUrlL() {
		return downUrlL;
	}

	public void setDownUrlL(String downUrlL) {
		this.downUrlL = downUrlL;
	}

	public String getInvalidDate() {
		return invalidDate;
	}

	public void setInvalidDate(String invalidDate) {
		this.invalidDate = invalidDate;
	}

	public String getRestTimes() {
		return restTimes;
	}

	public void setRestTimes(String restTimes) {
		this.restTimes = restTimes;
	}

	public String getUserMonType() {
		return userMonType;
	}

	public void setUserMonType(String userMonType) {
		this.userMonType = userMonType;
	}

	public String getServiceName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<BizInfo> getBizInfos() {
		return bizInfoList;
	}

	public void setBizInfoList(ArrayList<BizInfo> bizInfoList) {
		this.bizInfoList = bizInfoList;
	}

	public void setClubUserList(ArrayList<ClubUserInfo> clubUserList) {
		this.clubUserList = clubUserList;
	}

	/**
	 * Null when never set, in which case ResultView adds no rows.
	 */
	public ArrayList<SongMonthInfo> getSongMonthList() {
		return songMonthList;
	}

	public void setSongMonthList(ArrayList<SongMonthInfo> songMonthList) {
		this.songMonthList = songMonthList;
	}

	public MusicInfo getMusicInfo() {
		return musicInfo;
	}

	public void setMusicInfo(MusicInfo musicInfo) {
		this.musicInfo = musicInfo;
	}

	public MemberInfo getMemberInfo() {
		return memberInfo;
	}

	public void setMemberInfo(MemberInfo memberInfo) {
		this.memberInfo = memberInfo;
	}

}
