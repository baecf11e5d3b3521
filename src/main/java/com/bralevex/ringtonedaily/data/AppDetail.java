/*
 * Serializable holder of an integer status and one App record, whose public fields carry an
 * application's listing data: package, version, rating, size, icon and thumbnails.
 */
package com.bralevex.ringtonedaily.data;

import java.io.Serializable;

public class AppDetail implements Serializable {
	public int status;
	public App app;

	/**
	 * App is not static, so each instance keeps a reference to its enclosing AppDetail.
	 */
	public class App implements Serializable {
		public String package_name;
		public String slug;
		public int version_code;
		public String category;
		public String icon;
		public String size;
		public String name;
		public float rating;
		public String version;
		public String lang;
		public String url;
		public long last_updated;
		public String description;
		public String publisher;
		public int comments;
		public String[] thumbnail;
	}
}
