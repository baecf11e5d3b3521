package com.bralevex.ringtonedaily;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The device's media store as an app of targetSdk 19 sees it: audio rows that name their file by
 * _data, which Robolectric's own media provider (modelled on scoped storage) refuses. Rows live
 * in memory for the test.
 */
public final class LegacyMediaProvider extends ContentProvider {
	private SQLiteDatabase db;

	/** Makes this the provider of content://media/ for the running test. */
	public static void install() {
		LegacyMediaProvider provider = new LegacyMediaProvider();
		provider.onCreate();
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider);
	}

	@Override
	public boolean onCreate() {
		// A null path gives an in-memory database, so each install starts with an empty table and
		// its rows go away with the provider.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, _size INTEGER,"
				+ " mime_type TEXT, artist TEXT, duration INTEGER, is_ringtone INTEGER, is_notification INTEGER,"
				+ " is_alarm INTEGER)");
		return true;
	}

	private static String where(Uri uri, String selection) {
		String id = uri.getPathSegments().size() > 3 ? "_id=" + ContentUris.parseId(uri) : null;
		if (id == null)
			return selection;
		// The caller's selection is put in brackets so an OR inside it cannot reach past the id,
		// as in _id=7 AND (a OR b).
		return selection == null ? id : id + " AND (" + selection + ")";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		return db.query("audio", projection, where(uri, selection), args, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The new row's id from db.insert is appended to the external audio URI, whatever URI the
		// row was inserted into.
		return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, db.insert("audio", null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update("audio", values, where(uri, selection), args);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete("audio", where(uri, selection), args);
	}

	@Override
	public String getType(Uri uri) {
		Cursor c = query(uri, new String[] { "mime_type" }, null, null, null);
		try {
			// Returns the MIME type of the first matching row, or null when no row matches.
			return c.moveToNext() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		Cursor c = query(uri, new String[] { "_data" }, null, null, null);
		try {
			// When no row matches the URI, the caller gets a FileNotFoundException.
			if (!c.moveToNext())
				throw new FileNotFoundException(uri.toString());
			return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
		} finally {
			c.close();
		}
	}
}
