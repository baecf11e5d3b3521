/*
 * Opens the local ringtone database at schema version 4 and creates its one table, storing every
 * field as text except the integer key and the three is_ flags.
 */
package com.bralevex.ringtonedaily.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class RingtoneDbHelper extends SQLiteOpenHelper {

	RingtoneDbHelper(Context context) {
		super(context, "_ringtone.db", null, 4);
	}

	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + "ringtone"
				+ "(_id INTEGER PRIMARY KEY"
				+ ",song_id TEXT,name TEXT,downloads TEXT,favorites TEXT,votes TEXT," +
				"vote_state TEXT,slug TEXT,location TEXT,share TEXT," +
				"duration TEXT, file_size TEXT, track_id TEXT," +
				"category TEXT,tags TEXT,uploader TEXT,timestamp TEXT,create_time TEXT,store_filename TEXT," +
				"is_favorite INTEGER,is_download INTEGER,is_delete INTEGER,polyphonic_status TEXT," +
				"polyphonic_price TEXT,polyphonic_song TEXT,polyphonic_singer TEXT)");

	}

	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every upgrade drops the table with all its rows and rebuilds it empty, so local favorite
		// and download marks do not survive it.
		db.execSQL("DROP TABLE IF EXISTS ringtone");
		onCreate(db);
	}
}
