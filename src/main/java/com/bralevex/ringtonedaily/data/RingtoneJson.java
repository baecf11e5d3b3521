/*
 * Response pairing a string status with a single Ringtone.
 */
package com.bralevex.ringtonedaily.data;

public class RingtoneJson {
	public String status;
	public Ringtone ringtone;
}
