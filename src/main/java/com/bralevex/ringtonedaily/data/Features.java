/*
 * Holds a status and an array of categories, each grouping Collection entries under a title, id,
 * type and group size. dump writes every category and each of its collections to the debug log
 * under the "DATA" tag.
 */
package com.bralevex.ringtonedaily.data;

import com.bralevex.ringtonedaily.log.Logger;

public class Features {

	public static final int TYPE_COLLECTION = 0;
	public static final int TYPE_APP = 1;
	public static final int TYPE_URL = 2;

	public static final int CATE_TYPE_GRID_VIEW = 0;
	public static final int CATE_TYPE_VIEW_PAGER = 1;
	public static final int CATE_TYPE_HOT_WORDS = 2;

	public static class Category {
		public String title;
		public String desc;
		public int id;
		public int item_type;
		public int type;
		public Collection[] collections;
		public int group_size;
	}

	public int status;

	public Category[] categories;

	/**
	 * Null categories logs "categories: null" and stops. Otherwise the count is logged as "line
	 * num", then each category's five fields, then each collection's name, description, banner,
	 * icon and slug. Array elements themselves are dereferenced without a null check.
	 */
	public void dump() {
		if (categories != null) {
			Logger.debug("DATA", "line num:" + categories.length);
			for (int i = 0; i < categories.length; i++) {
				Logger.debug("DATA", "title:" + categories[i].title);
				Logger.debug("DATA", "id:" + categories[i].id);
				Logger.debug("DATA", "desc:" + categories[i].desc);
				Logger.debug("DATA", "type:" + categories[i].type);
				Logger.debug("DATA", "group_size:" + categories[i].group_size);
				// A null collections array is logged as such, and the dump goes on with the next
				// category.
				if (categories[i].collections == null) {
					Logger.debug("DATA", "collections: null");
					continue;
				}
				for (int j = 0; j < categories[i].collections.length; j++) {
					Logger.debug("DATA",
							"name:" + categories[i].collections[j].name);
					Logger.debug("DATA",
							"desc:" + categories[i].collections[j].description);
					Logger.debug("DATA",
							"banner:" + categories[i].collections[j].banner);
					Logger.debug("DATA",
							"icon:" + categories[i].collections[j].icon);
					Logger.debug("DATA",
							"slug:" + categories[i].collections[j].slug);
				}
			}

		} else {
			Logger.debug("DATA", "categories: null");
		}
	}

}
