/*
 * Result of a status and a Category array; toString prints both, and a null array prints as
 * "null".
 */
package com.bralevex.ringtonedaily.data;

import java.util.Arrays;

public class CategoryResult {
	public int status;
	public Category[] category;

	@Override
	public String toString() {
		return "Cate{" + "status=" + status + ", category="
				+ Arrays.toString(category) + '}';
	}
}
