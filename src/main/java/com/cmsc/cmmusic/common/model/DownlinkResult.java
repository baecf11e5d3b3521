package com.cmsc.cmmusic.common.model;

/**
 * Result of a paid download: the address to download from.
 */
public class DownlinkResult extends BaseResult {
	private String downUrl;

	public DownlinkResult() {
	}

	public DownlinkResult(BaseResult result) {
		setResCode(result.getResCode());
		setResMsg(result.getResMsg());
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}
}
