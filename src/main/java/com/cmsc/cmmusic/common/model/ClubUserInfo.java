/*
 * Level and description of one membership, set only and never read back here.
 */
package com.cmsc.cmmusic.common.model;

/**
 * A membership level on offer.
 */
public class ClubUserInfo {
	private String memLevel;
	private String memDesc;

	public void setMemLevel(String memLevel) {
		this.memLevel = memLevel;
	}

	public void setMemDesc(String memDesc) {
		this.memDesc = memDesc;
	}

}
