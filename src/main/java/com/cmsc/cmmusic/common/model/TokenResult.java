package com.cmsc.cmmusic.common.model;

/**
 * Result of the SMS-code login: the token later requests carry.
 */
public class TokenResult extends BaseResult {
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
