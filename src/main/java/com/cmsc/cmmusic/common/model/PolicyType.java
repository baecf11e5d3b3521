package com.cmsc.cmmusic.common.model;

/**
 * The product whose price policy is queried.
 */
public enum PolicyType {
	vibrateRing, fullSong, ringback, ringbackOpen, openMember, openSongMonth, openCPMonth, cpFullSong, cpVibrateRing
}
