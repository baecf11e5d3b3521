/*
 * A serializable, named group of ringtones with an icon, a banner, a slug and an item type.
 */
package com.bralevex.ringtonedaily.data;

import java.io.Serializable;
import java.util.Arrays;

public class Collection implements Serializable {
	public String description;
	public String category;
	public String icon;
	public int item_type;
	public String slug;
	public String banner;
	public String name;
	public Ringtone[] ringtones;

	/**
	 * Reports only the ringtones array; the other fields are left out.
	 */
	@Override
	public String toString() {
		return "QueryResult{" + ", ringtones="
				+ Arrays.toString(ringtones) + '}';
	}
}
