/*
 * Adds one MemberInfo to the fields inherited from BaseResult; setUserInfo stores it and
 * getMemberInfo reads it back, both through the single userInfo field.
 */
package com.cmsc.cmmusic.common.model;

/**
 * The user's profile.
 */
public class UserResult extends BaseResult {
	private MemberInfo userInfo;

	public MemberInfo getMemberInfo() {
		return userInfo;
	}

	public void setUserInfo(MemberInfo userInfo) {
		this.userInfo = userInfo;
	}

}
