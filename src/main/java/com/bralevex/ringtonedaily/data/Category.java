package com.bralevex.ringtonedaily.data;

/**
 * One entry of the categories reply ({"name":..,"slug":..}); the drawer lists them and the slug
 * picks the ringtone lists.
 */
public class Category {
	public String name;
	public String slug;

	public Category(String name, String slug) {
		this.name = name;
		this.slug = slug;
	}
}
