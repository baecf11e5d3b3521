/*
 * Adds a stream address, which is the only field read back, plus price, invalid date and mobile,
 * which are set only.
 */
package com.cmsc.cmmusic.common.model;

/**
 * Where to pre-listen to a ring-back tone.
 */
public class PreListenResult extends BaseResult {
	private String streamUrl;
	private String price;
	private String invalidDate;
	private String mobile;

	public String getStreamUrl() {
		return streamUrl;
	}

	public void setStreamUrl(String streamUrl) {
		this.streamUrl = streamUrl;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setInvalidDate(String invalidDate) {
		this.invalidDate = invalidDate;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
