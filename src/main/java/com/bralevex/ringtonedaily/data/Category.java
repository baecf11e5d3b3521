package com.bralevex.ringtonedaily.data;

import java.io.Serializable;

/**
 * One entry of the categories reply ({"name":..,"slug":..}); the drawer lists them and the slug
 * picks the ringtone lists.
 */
public class Category implements Serializable {
	public String name;
	public String slug;

	public Category() {
	}

	public Category(String name, String slug) {
		this.name = name;
		this.slug = slug;
	}
}
