/*
 * Type and description of one package; only the description, which ResultView shows, is read back.
 */
package com.cmsc.cmmusic.common.model;

/**
 * A monthly song package on offer.
 */
public class SongMonthInfo {
	private String type;
	private String typeDesc;

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeDesc() {
		return typeDesc;
	}

	public void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}

}
