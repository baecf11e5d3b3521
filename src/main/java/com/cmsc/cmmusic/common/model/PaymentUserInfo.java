/*
 * Creation time, update time and identity id of the payment user, all set only with no getters
 * here.
 */
package com.cmsc.cmmusic.common.model;

/**
 * The payment user.
 */
public class PaymentUserInfo {
	private String createTime;
	private String updateTime;
	private String identityId;

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setIdentityId(String identityId) {
		this.identityId = identityId;
	}

}
