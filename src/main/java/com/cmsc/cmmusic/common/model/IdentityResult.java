package com.cmsc.cmmusic.common.model;

/**
 * Result of a member registration: the new member's identity id.
 */
public class IdentityResult extends BaseResult {
	private String identityId;

	public IdentityResult() {
	}

	public IdentityResult(BaseResult result) {
		setResCode(result.getResCode());
		setResMsg(result.getResMsg());
	}

	public void setIdentityId(String identityId) {
		this.identityId = identityId;
	}
}
