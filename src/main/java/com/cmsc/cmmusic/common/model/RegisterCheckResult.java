/*
 * getFlag returns the existent field, and verified and registerMode are write-only. The activity
 * reads mobile and passes it to the success view under the key mobile.
 */
package com.cmsc.cmmusic.common.model;

/**
 * Whether the phone is registered as a member: existent "1" registered, "0" not.
 */
public class RegisterCheckResult extends BaseResult {
	private String existent;
	private String verified;
	private String registerMode;
	private String mobile;

	public String getFlag() {
		return existent;
	}

	public void setExistent(String existent) {
		this.existent = existent;
	}

	public void setVerified(String verified) {
		this.verified = verified;
	}

	public void setRegisterMode(String registerMode) {
		this.registerMode = registerMode;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
