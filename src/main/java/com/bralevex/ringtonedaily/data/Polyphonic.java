/*
 * Serializable record of a status, price, song and singer, all kept as strings.
 */
package com.bralevex.ringtonedaily.data;

import java.io.Serializable;

public class Polyphonic implements Serializable {
	public String status;
	public String price;
	public String song;
	public String singer;
}
