/*
 * Models one ringtone both as a serializable transfer object and as a row of a content-provider
 * table. getContentValues flattens fields into column values and getRingtoneFromCursor rebuilds an
 * instance from a row, both through the COLUMN_ names, so the two must change together. The stored
 * file name, creation time and tags string are derived on first use by their getters and then
 * cached in fields. polyphonic must be non-null for getContentValues and toString;
 * getRingtoneFromCursor sets it, but a plain new Ringtone leaves it null.
 */
package com.bralevex.ringtonedaily.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.AppUtils;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;

public class Ringtone implements Serializable {

	/**
	 * State codes; _state starts at STATE_INIT (3), and STATE_ERROR is -1.
	 */
	public static final int STATE_DOWNLOADING = 0;
	public static final int STATE_DOWNLOADED = 1;
	public static final int STATE_PLAYING = 2;
	public static final int STATE_INIT = 3;
	public static final int STATE_PAUSE = 4;
	public boolean isCrbtItem = false;

	public static final int STATE_CACHING = 5;
	public static final int STATE_PREVIEW = 6;
	public static final int STATE_ERROR = -1;

	public String id;
	public String track_id;
	public String slug;
	public String name;
	public String location;
	public String category;
	public String share;
	/**
	 * Exposed through getDurationInS and stored in the duration column; durationInMs is a separate
	 * field that no column holds.
	 */
	private int duration;
	public String fullPath;
	public String[] tags;
	public long file_size;
	public long timestamp;
	public long durationInMs;
	public int downloads;
	public int vote;
	public int favorites;
	public int status;
	public String description;
	public String uploader;
	public int isFavorite = 0;
	public int isDelete = 0;
	public int isDownload = 0;
	/**
	 * Row id; getContentValues writes it only when positive.
	 */
	public int _id;
	/**
	 * _state, _date, _format, _gid, _hasView, _progress and the view flags below have no table
	 * column, so a cursor round trip resets them to their defaults.
	 */
	public int _state = STATE_INIT;
	public long _date;
	public String _format;
	public String _gid;
	public int _hasView;
	public int _progress;

	/**
	 * No crbt field is written by getContentValues or read by getRingtoneFromCursor, so they do
	 * not survive storage in the table.
	 */
	public String crbtSongid;
	public String crbtSingerid;
	public String crbtSingername;
	public String crbtPrelistenurl;
	public String crbtPrice;
	public String crbtValidDay;

	public Polyphonic polyphonic;
	/**
	 * Starts at VOTE_STATE_GOOD_CANCEL (0) and is stored in the vote_state column.
	 */
	public int vote_state = VOTE_STATE_GOOD_CANCEL;

	public boolean mShowOperation;
	public boolean mShowAnimation;
	public int itemIndex;
	public boolean _showCountInfo;

	public boolean _hasPlayed;

	public static final int VOTE_STATE_GOOD_CANCEL = 0;
	public static final int VOTE_STATE_GOOD = 1;
	public static final int RINGTONE_NET_STATUS_APPROVAL = 4;
	public static final int RINGTONE_NET_STATUS_REJECT = 5;

	public static final String AUTHORITY = "com.geakr.Ringtone";
	/**
	 * The authority followed by "/ringtone"; DEFAULT_SORT_ORDER lists rows by create_time, highest
	 * first.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/ringtone");
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.google.ringtone";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.google.ringtone";
	public static final String DEFAULT_SORT_ORDER = "create_time DESC";

	/**
	 * Column names used for both the write and the read; renaming one changes both sides.
	 */
	public static final String COLUMN_SONG_ID = "song_id";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_DOWNLOADS = "downloads";
	public static final String COLUMN_FAVORITES = "favorites";
	public static final String COLUMN_SHARE_PLAY_LINK = "share";
	public static final String COLUMN_IS_DOWNLOAD = "is_download";
	public static final String COLUMN_DURATION = "duration";
	public static final String COLUMN_FILE_SIZE = "file_size";
	public static final String COLUMN_TIMESTAMP = "timestamp";
	public static final String COLUMN_VOTES = "votes";
	public static final String COLUMN_IS_FAVORITE = "is_favorite";
	public static final String COLUMN_STORE_FILENAME = "store_filename";
	public static final String COLUMN_SLUG = "slug";
	public static final String COLUMN_LOCATION = "location";
	public static final String COLUMN_TAGS = "tags";
	public static final String COLUMN_UPLOADER = "uploader";
	public static final String COLUMN_CREATE_TIME = "create_time";
	public static final String COLUMN_IS_DELETE = "is_delete";
	public static final String COLUMN_VOTE_STATE = "vote_state";

	public static final String COLUMN_POLYPHONIC_STATUS = "polyphonic_status";
	public static final String COLUMN_POLYPHONIC_PRICE = "polyphonic_price";
	public static final String COLUMN_POLYPHONIC_SONG = "polyphonic_song";
	public static final String COLUMN_POLYPHONIC_SINGER = "polyphonic_singer";

	public static final String COLUMN_TRACK_ID = "track_id";
	public static final String COLUMN_CATEGORY = "category";

	/**
	 * Builds the row for an insert or update. It has side effects: getTagsString, getCreateTime
	 * and getSavedFileName cache their derived values here, so a later call returns the same
	 * create time and file name. name must be non-null for the file name, and polyphonic non-null
	 * for the last four columns.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		// With _id at 0 or below the map has no _id key at all, rather than a zero id.
		if (_id > 0)
			values.put(COLUMN_ID, _id);
		values.put(COLUMN_SONG_ID, id);
		values.put(COLUMN_NAME, this.name);
		values.put(COLUMN_DOWNLOADS, this.downloads);
		values.put(COLUMN_FAVORITES, this.favorites);
		values.put(COLUMN_VOTES, this.vote);
		values.put(COLUMN_VOTE_STATE, this.vote_state);
		values.put(COLUMN_SLUG, this.slug);
		values.put(COLUMN_LOCATION, this.location);
		values.put(COLUMN_SHARE_PLAY_LINK, this.share);
		values.put(COLUMN_DURATION, this.duration);
		values.put(COLUMN_FILE_SIZE, this.file_size);
		values.put(COLUMN_TRACK_ID, this.track_id);
		values.put(COLUMN_CATEGORY, this.category);
		values.put(COLUMN_TAGS, this.getTagsString());
		values.put(COLUMN_UPLOADER, this.uploader);
		values.put(COLUMN_TIMESTAMP, this.timestamp);
		values.put(COLUMN_CREATE_TIME, this.getCreateTime());
		values.put(COLUMN_STORE_FILENAME, this.getSavedFileName());
		values.put(COLUMN_IS_FAVORITE, this.isFavorite);
		values.put(COLUMN_IS_DELETE, isDelete);
		values.put(COLUMN_IS_DOWNLOAD, isDownload);
		values.put(COLUMN_POLYPHONIC_STATUS, polyphonic.status);
		values.put(COLUMN_POLYPHONIC_PRICE, polyphonic.price);
		values.put(COLUMN_POLYPHONIC_SONG, polyphonic.song);
		values.put(COLUMN_POLYPHONIC_SINGER, polyphonic.singer);
		return values;
	}

	/**
	 * Reads the row the cursor is positioned on. Most columns are located with getColumnIndex,
	 * which gives -1 for a missing column; share uses getColumnIndexOrThrow, which throws
	 * IllegalArgumentException instead.
	 */
	public static Ringtone getRingtoneFromCursor(Cursor cursor) {
		Ringtone ringTone = new Ringtone();
		ringTone._id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
		ringTone.id = (cursor.getString(cursor.getColumnIndex(COLUMN_SONG_ID)));
		ringTone.name = (cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
		ringTone.downloads = (cursor
				.getInt(cursor.getColumnIndex(COLUMN_DOWNLOADS)));
		ringTone.favorites = (cursor.getInt(cursor
				.getColumnIndex(COLUMN_FAVORITES)));
		ringTone.vote = (cursor.getInt(cursor.getColumnIndex(COLUMN_VOTES)));
		ringTone.vote_state = (cursor.getInt(cursor
				.getColumnIndex(COLUMN_VOTE_STATE)));
		ringTone.slug = (cursor.getString(cursor.getColumnIndex(COLUMN_SLUG)));
		ringTone.location = (cursor.getString(cursor
				.getColumnIndex(COLUMN_LOCATION)));
		ringTone.share = (cursor.getString(cursor
				.getColumnIndexOrThrow(COLUMN_SHARE_PLAY_LINK)));
		ringTone.duration = (cursor.getInt(cursor
				.getColumnIndex(COLUMN_DURATION)));

		ringTone.file_size = (cursor.getLong(cursor
				.getColumnIndex(COLUMN_FILE_SIZE)));
		ringTone.track_id = (cursor.getString(cursor
				.getColumnIndex(COLUMN_TRACK_ID)));
		ringTone.category = (cursor.getString(cursor
				.getColumnIndex(COLUMN_CATEGORY)));
		// The tags array stays null; the stored semicolon-joined text is restored as tagsString,
		// so getTagsString returns it unchanged.
		ringTone.tagsString = (cursor.getString(cursor
				.getColumnIndex(COLUMN_TAGS)));

		ringTone.uploader = (cursor.getString(cursor
				.getColumnIndex(COLUMN_UPLOADER)));
		// The timestamp column is read as text into uploadTime and as a number into timestamp,
		// which getContentValues writes back.
		ringTone.uploadTime = (cursor.getString(cursor
				.getColumnIndex(COLUMN_TIMESTAMP)));
		ringTone.timestamp = (cursor.getLong(cursor
				.getColumnIndex(COLUMN_TIMESTAMP)));
		ringTone.createTime = (cursor.getString(cursor
				.getColumnIndex(COLUMN_CREATE_TIME)));

		// Restoring the stored name keeps getSavedFileName from deriving a new one; if the column
		// is null a name is derived on first use.
		ringTone.storeFileName = (cursor.getString(cursor
				.getColumnIndex(COLUMN_STORE_FILENAME)));
		ringTone.isFavorite = (cursor.getInt(cursor
				.getColumnIndex(COLUMN_IS_FAVORITE)));
		ringTone.isDelete = (cursor.getInt(cursor
				.getColumnIndex(COLUMN_IS_DELETE)));
		ringTone.isDownload = (cursor.getInt(cursor
				.getColumnIndex(COLUMN_IS_DOWNLOAD)));
		// A new Polyphonic is always created, so an instance read here can go straight to
		// getContentValues or toString.
		ringTone.polyphonic = new Polyphonic();
		ringTone.polyphonic.status = (cursor.getString(cursor
				.getColumnIndex(COLUMN_POLYPHONIC_STATUS)));
		ringTone.polyphonic.price = (cursor.getString(cursor
				.getColumnIndex(COLUMN_POLYPHONIC_PRICE)));
		ringTone.polyphonic.song = (cursor.getString(cursor
				.getColumnIndex(COLUMN_POLYPHONIC_SONG)));
		ringTone.polyphonic.singer = (cursor.getString(cursor
				.getColumnIndex(COLUMN_POLYPHONIC_SINGER)));
		return ringTone;
	}

	/**
	 * Returns the duration field as stored, with no conversion from durationInMs.
	 */
	public int getDurationInS() {
		return this.duration;
	}

	private String storeFileName;

	/**
	 * Once derived the name is fixed, even if name or track_id change later.
	 */
	public String getSavedFileName() {
		if (null == storeFileName) {
			storeFileName = getUniqueFilename();
		}
		return storeFileName;
	}

	private String getUniqueFilename() {
		// name must be non-null. Spaces and slashes become underscores before AppUtils.toFileSafeName is applied.
		String name = AppUtils.toFileSafeName(this.name.replace(' ', '_').replace('/', '_'));
		// Worked example: if AppUtils.toFileSafeName returns 40 characters, only the first 32 are kept, followed by
		// "_", track_id and ".rd". A null track_id appears as "null".
		int len = Math.min(32, name.length());
		return name.substring(0, len) + "_" + track_id
				+ ".rd";
	}

	/**
	 * A null or empty createTime is replaced by the current epoch milliseconds as a decimal string
	 * and kept, so every later call returns that same value.
	 */
	private String getCreateTime() {
		if (createTime == null || "".equals(createTime)) {

			createTime = "" + System.currentTimeMillis();
		}
		return createTime;
	}

	private String createTime;
	/**
	 * Only set from the cursor and printed by toString.
	 */
	private String uploadTime;

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	private String tagsString;

	/**
	 * Each tag is followed by ";": tags {"a","b"} gives "a;b;", and a null element adds "null;".
	 * Null or empty tags give "". The result is cached, so later edits to tags are ignored until
	 * setTagsString(null) clears it.
	 */
	public String getTagsString() {
		if (this.tagsString == null) {
			this.tagsString = "";
			if (this.tags != null) {
				for (int i = 0; i < this.tags.length; i++) {
					this.tagsString += (this.tags[i] + ";");
				}
			}
		}
		return this.tagsString;
	}

	public void setTagsString(String tagsString) {
		this.tagsString = tagsString;
	}

	@Override
	public String toString() {
		// Needs polyphonic to be non-null; the stored file name and create time are printed as
		// they stand, without being derived.
		return "Ringtone{" + "uploader='" + uploader + '\'' + ", tags="
				+ Arrays.toString(tags) + ", timestamp=" + timestamp
				+ ", downloads=" + downloads + ", vote=" + vote
				+ ", favorites=" + favorites + ", file_size='" + file_size
				+ '\'' + ", duration=" + duration + ", id='" + id + '\''
				+ ", description='" + description + '\'' + ", category='"
				+ category + '\'' + ", slug='" + slug + '\'' + ", name='"
				+ name + '\'' + ", track_id='" + track_id + '\''
				+ ", location='" + location + '\'' + ", createTime='"
				+ createTime + '\'' + ", uploadTime='" + uploadTime + '\''
				+ ", storeFileName='" + storeFileName + '\'' + ", isFavorite="
				+ isFavorite + ", isDelete=" + isDelete + ", isDownload="
				+ isDownload + ", tagsString='" + tagsString + '\''
				+ ", vote_state=" + vote_state + ", _id=" + _id + ", _state="
				+ _state + ", _date=" + _date + ", _format='" + _format + '\''
				+ ", _gid='" + _gid + '\'' + ", _hasView=" + _hasView
				+ ", _progress=" + _progress + ", mShowOperation="
				+ mShowOperation + ", fullPath='" + fullPath + '\''
				+ ", _hasPlayed=" + _hasPlayed + ", itemIndex=" + itemIndex
				+ ", polyphonic_status=" + polyphonic.status
				+ ", polyphonic_price=" + polyphonic.price
				+ ", polyphonic_song=" + polyphonic.song
				+ ", polyphonic_singer=" + polyphonic.singer + '}';
	}

	/**
	 * Joins AppUtils.getAppFolder, "cache", the separator and the saved file name; with a folder
	 * of "/x/" the result is "/x/cache/" plus the name. The file name is derived and cached if not
	 * yet set.
	 */
	public String getCacheRingPath(Context context) {
		String dir = AppUtils.getAppFolder(context) + "cache" + File.separator;
		return dir + getSavedFileName();
	}

	public String toLocalString() {
		// Short summary of the playback and local flags together with the name.
		return "[hasPlayed:" + _hasPlayed + "]," + "[state:" + _state + "],"
				+ "[progress:" + _progress + "]," + "[isFavorite:" + isFavorite
				+ "]," + "[isDownload:" + isDownload + "]," + "[name:" + name
				+ "]";
	}

}
