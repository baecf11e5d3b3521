/*
 * Response holding a status, a more flag, and either one collection or a collection array.
 */
package com.bralevex.ringtonedaily.data;

public class CollectionResult {
	public int status;
	public boolean more;
	public Collection collection;
	public Collection[] collections;
}
