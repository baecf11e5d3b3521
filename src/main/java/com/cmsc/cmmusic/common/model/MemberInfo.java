/*
 * Holds the user's membership. getType and getStatus both return memLevel, and setMemLevel and
 * setMemberStatus both write it, so whichever of the two setters runs last wins.
 */
package com.cmsc.cmmusic.common.model;

/**
 * The user's club membership; memLevel "3" is the premium level.
 */
public class MemberInfo {
	private String uid;
	private String username;
	private String memLevel;
	private String email;
	private String imageUrl;
	private String imageUrl2;
	private String imageUrl3;
	private String spaceUrl;
	private String mbUrl;

	/**
	 * Only the level can be read back; uid, username, email and the URL fields are write-only
	 * here.
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getType() {
		return memLevel;
	}

	public String getStatus() {
		return memLevel;
	}

	public void setMemLevel(String memLevel) {
		this.memLevel = memLevel;
	}

	public void setMemberStatus(String memberStatus) {
		this.memLevel = memberStatus;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImageUrl2(String imageUrl2) {
		this.imageUrl2 = imageUrl2;
	}

	public void setImageUrl3(String imageUrl3) {
		this.imageUrl3 = imageUrl3;
	}

	public void setSpaceUrl(String spaceUrl) {
		this.spaceUrl = spaceUrl;
	}

	public void setMbUrl(String mbUrl) {
		this.mbUrl = mbUrl;
	}

}
