/*
 * Page of ringtones with an int status and a boolean more flag; toString prints all three.
 */
package com.bralevex.ringtonedaily.data;

import java.util.Arrays;

public class QueryResult {
	public int status;
	public Ringtone[] ringtones;
	public boolean more;

	@Override
	public String toString() {
		return "QueryResult{" + "status='" + status
				+ '\'' + ", ringtones=" + Arrays.toString(ringtones)
				+ ", more=" + more + '}';
	}
}
