/*
 * Exposes the ringtone table through a content provider under the authority registered in the
 * static block, where the bare "ringtone" path addresses all rows and "ringtone/<number>"
 * addresses one row by _id. Each operation matches the URI and runs against the database opened by
 * the helper created in onCreate. Writes then notify observers of the changed URI, and queries
 * register their cursor for those notifications so open lists can refresh. Unmatched URIs raise
 * IllegalArgumentException, and insert accepts only the collection form.
 */
package com.bralevex.ringtonedaily.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.bralevex.ringtonedaily.data.Ringtone;

public class RingtoneProvider extends ContentProvider {
	/**
	 * Match code 1 is the whole table; match code 2 is a single row whose id is the second path
	 * segment.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	private RingtoneDbHelper dbHelper;

	static {
		uriMatcher.addURI("com.geakr.Ringtone", "ringtone", 1);
		uriMatcher.addURI("com.geakr.Ringtone", "ringtone/#", 2);
	}

	// 删除记录
	public int delete(Uri uri, String selection, String[] selectionArgs) // 如果selection字句存在，就传递参数selectionArgs字符串数组去替换selection语句中的(？)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count;
		switch (uriMatcher.match(uri))// 匹配Uri
		{
			case 1:// 如果是Uri是RINGTONE形式
				count = db.delete("ringtone", selection, selectionArgs);
				break;
			case 2:// 如果是Uri是RINGTONE_ID形式
				// For "ringtone/12" the path segments are ["ringtone","12"], so the id is "12"; a
				// caller selection is ANDed in parentheses, giving "_id=12 AND (selection)".
				String ringtoneId = uri.getPathSegments().get(1);// 取得ringtone/后的数字，即取得ID
				count = db.delete("ringtone",
						"_id="
								+ ringtoneId
								+ (!TextUtils.isEmpty(selection) ? " AND ("
										+ selection + ')' : ""), selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Observers are notified on the request URI even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
			case 1:
				return "vnd.android.cursor.dir/vnd.google.ringtone";
			case 2:
				return "vnd.android.cursor.item/vnd.google.ringtone";
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	public Uri insert(Uri uri, ContentValues initialValues) {
		ContentValues values;
		if (uriMatcher.match(uri) != 1)
			throw new IllegalArgumentException("Unknown URI " + uri);
		if (initialValues != null)
			values = new ContentValues(initialValues);
		else
			values = new ContentValues();

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// "name" is the null-column hack: with empty values SQLite still inserts a row with name
		// set to NULL. insert returns -1 on failure, so only a positive row id produces an item
		// URI, built from Ringtone.CONTENT_URI rather than from the incoming uri.
		long rowId = db.insert("ringtone", "name", values);
		// 如果添加成功，则返回该ContentURI
		if (rowId > 0) {
			Uri ringtoneUri = ContentUris.withAppendedId(
					Ringtone.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(ringtoneUri, null);
			return ringtoneUri;
		}
		return null;
	}

	// 创建数据库
	public boolean onCreate() {
		dbHelper = new RingtoneDbHelper(getContext());
		return true;
	}

	// 查询
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("ringtone");
		switch (uriMatcher.match(uri)) {
			case 1:
				break;
			case 2:
				qb.appendWhere("_id="
						+ uri.getPathSegments().get(1));
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		String orderBy;
		if (TextUtils.isEmpty(sortOrder)) {
			// Without a caller sort order, the newest rows by create_time come first.
			orderBy = "create_time DESC";
		} else {
			orderBy = sortOrder;
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = qb.query(db, projection, selection, selectionArgs, null,
				null, orderBy);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count;
		switch (uriMatcher.match(uri)) {
			case 1:
				count = db.update("ringtone", values, selection, selectionArgs);
				break;
			case 2:
				String ringtoneId = uri.getPathSegments().get(1);
				count = db.update("ringtone", values,
						"_id="
								+ ringtoneId
								+ (!TextUtils.isEmpty(selection) ? " AND ("
										+ selection + ')' : ""), selectionArgs); // 如果第二个参数为空的话，那么有第一个参数即可
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

}
