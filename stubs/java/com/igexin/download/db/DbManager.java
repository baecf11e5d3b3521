// Stand-in for the push SDK's (Getui) database: the pushed-message and download tables.
package com.igexin.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.igexin.app.runtime.SdkRuntime;

public class DbManager extends SQLiteOpenHelper {
	private static DbManager instance;
	private Context context;

	private DbManager(Context context) {
		super(context, "getui.db", null, 1);
		this.context = context;
	}

	/** The database of the app the push service runs for. */
	public static synchronized DbManager getInstance() {
		if (instance == null || instance.context != SdkRuntime.context)
			instance = new DbManager(SdkRuntime.context);
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY AUTOINCREMENT, messageid TEXT, taskid TEXT, appid TEXT, key TEXT, info TEXT)");
		db.execSQL("CREATE TABLE download (id INTEGER, pkgname TEXT, title TEXT, url TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Database getDatabase() {
		return new Database(getWritableDatabase());
	}

	public static final class Database {
		private SQLiteDatabase db;

		Database(SQLiteDatabase db) {
			this.db = db;
		}

		public long insert(String table, ContentValues values) {
			return db.insert(table, null, values);
		}
	}
}
