/*
 * Holds one tone's details as strings, each null until its setter runs. The id, name, singer,
 * price, valid day and pre-listen address have getters that return the stored value unchanged.
 * toneNameLetter, singerNameLetter, info and toneType are set only. No field is parsed or checked
 * here, so a price or valid day comes back exactly as the parser supplied it.
 */
package com.cmsc.cmmusic.common.model;

/**
 * A ring-back tone of the user's box.
 */
public class ToneInfo {
	private String toneId;
	private String toneName;
	private String toneNameLetter;
	private String singerName;
	private String singerNameLetter;
	private String price;
	private String toneValidDay;
	private String info;
	private String preListenAddress;
	private String toneType;

	public String getToneId() {
		return toneId;
	}

	public void setToneId(String toneId) {
		this.toneId = toneId;
	}

	public String getToneName() {
		return toneName;
	}

	public void setToneName(String toneName) {
		this.toneName = toneName;
	}

	public void setToneNameLetter(String toneNameLetter) {
		this.toneNameLetter = toneNameLetter;
	}

	public String getSingerName() {
		return singerName;
	}

	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}

	public void setSingerNameLetter(String singerNameLetter) {
		this.singerNameLetter = singerNameLetter;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getToneValidDay() {
		return toneValidDay;
	}

	public void setToneValidDay(String toneValidDay) {
		this.toneValidDay = toneValidDay;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getPreListenAddress() {
		return preListenAddress;
	}

	public void setPreListenAddress(String preListenAddress) {
		this.preListenAddress = preListenAddress;
	}

	public void setToneType(String toneType) {
		this.toneType = toneType;
	}

}
