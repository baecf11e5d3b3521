package com.bralevex.ringtonedaily.data;

import java.util.Arrays;

public class HotwordsResult {
	public int status;
	public Hotword[] hotwords;

	@Override
	public String toString() {
		// Arrays.toString prints "null" when hotwords is absent.
		return "HotwordsJ{" + "status=" + status + ", hotword="
				+ Arrays.toString(hotwords) + '}';
	}

	/**
	 * Hotword is a non-static inner class, so each instance keeps a reference to its
	 * HotwordsResult.
	 */
	public class Hotword {
		public String name;
		public String value;
	}
}
