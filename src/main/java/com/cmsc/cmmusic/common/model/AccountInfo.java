/*
 * Holds one payment account, filled through setters. All fields are kept as the strings received,
 * and with no getters nothing in this class reads them back.
 */
package com.cmsc.cmmusic.common.model;

/**
 * An account of the payment user.
 */
public class AccountInfo {
	private String accountName;
	private String accountType;
	private String verified;
	private String createTime;
	private String updateTime;

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public void setVerified(String verified) {
		this.verified = verified;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

}
