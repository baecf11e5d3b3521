package com.cmsc.cmmusic.common.model;

/**
 * Whether the ring-back function is open, and its price.
 */
public class CrbtCheckResult extends BaseResult {
	private String price;
	private String description;
	private String mobile;

	public void setPrice(String price) {
		this.price = price;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
