/*
 * Holds one song's details as the strings received. Getters exist for the id, price, song and
 * singer names, singer id, album picture and the ring-back validity. Count, ring and song
 * validities, singer picture, the three listen addresses, lyrics and the Dolby flag are write-only
 * here.
 */
package com.cmsc.cmmusic.common.model;

/**
 * A song of the catalogue, prices in fen, validity dates yyyyMMdd.
 */
public class MusicInfo {
	private String musicId;
	private String count;
	private String crbtValidity;
	private String price;
	private String songName;
	private String singerName;
	private String singerId;
	private String ringValidity;
	private String songValidity;
	private String albumPicDir;
	private String singerPicDir;
	private String crbtListenDir;
	private String ringListenDir;
	private String songListenDir;
	private String lrcDir;
	private String hasDolby;

	public String getMusicId() {
		return musicId;
	}

	public void setMusicId(String musicId) {
		this.musicId = musicId;
	}

	public void setCount(String count) {
		this.count = count;
	}

	/**
	 * Returns crbtValidity, not ringValidity or songValidity, so callers asking for a valid date
	 * get the ring-back one.
	 */
	public String getValidDate() {
		return crbtValidity;
	}

	public void setCrbtValidity(String crbtValidity) {
		this.crbtValidity = crbtValidity;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSongName() {
		return songName;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public String getSingerName() {
		return singerName;
	}

	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}

	public String getSingerId() {
		return singerId;
	}

	public void setSingerId(String singerId) {
		this.singerId = singerId;
	}

	public void setRingValidity(String ringValidity) {
		this.ringValidity = ringValidity;
	}

	public void setSongValidity(String songValidity) {
		this.songValidity = songValidity;
	}

	public String getAlbumPicDir() {
		return albumPicDir;
	}

	public void setAlbumPicDir(String albumPicDir) {
		this.albumPicDir = albumPicDir;
	}

	public void setSingerPicDir(String singerPicDir) {
		this.singerPicDir = singerPicDir;
	}

	public void setCrbtListenDir(String crbtListenDir) {
		this.crbtListenDir = crbtListenDir;
	}

	public void setRingListenDir(String ringListenDir) {
		this.ringListenDir = ringListenDir;
	}

	public void setSongListenDir(String songListenDir) {
		this.songListenDir = songListenDir;
	}

	public void setLrcDir(String lrcDir) {
		this.lrcDir = lrcDir;
	}

	public void setHasDolby(String hasDolby) {
		this.hasDolby = hasDolby;
	}

	/**
	 * Only id, song, singer and price appear; a fresh object prints MusicInfo[musicId=null,
	 * songName=null, singerName=null, price=null], because string concatenation renders null as
	 * the text null.
	 */
	@Override
	public String toString() {
		return "MusicInfo[musicId=" + musicId + ", songName=" + songName + ", singerName=" + singerName + ", price=" + price + "]";
	}
}
