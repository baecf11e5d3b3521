/*
 * Clears cached ringtone data on a background thread while a horizontal progress dialog tracks it.
 * onPreExecute sets the dialog maximum to the number of entries in the activity's cacheDir.
 * doInBackground deletes non-favorite rows from the provider and every cacheDir file not named in
 * favoriteFilenames, publishing a running count after each entry. It then empties the image
 * loader's disk cache, the files under the platform cache directory and the SoundsMarkPlay
 * preferences, and returns the message that onPostExecute shows after closing the dialog.
 */
package com.bralevex.ringtonedaily.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.data.Ringtone;
import com.bralevex.ringtonedaily.log.Logger;

import java.io.File;

final class ClearCacheTask extends AsyncTask {
	ClearCacheTask(MainActivity mainActivity, Context context) {
		activity = mainActivity;
		progressDialog = new ProgressDialog(context);
		this.context = context;
	}

	private MainActivity activity;
	private Context context;

	private ProgressDialog progressDialog;

	@Override
	protected final Object doInBackground(Object[] params) {
		int deletedCount = context.getContentResolver().delete(Ringtone.CONTENT_URI,
				"is_favorite=?", new String[]{"0"});
		Logger.debug("ringtone", "del_count :" + deletedCount);
		if(activity.cacheDir.exists()) {
			File[] files = activity.cacheDir.listFiles();
			int i = 0;
			for(File f : files) {
				// Favorites are matched by file name against the store_filename values that
				// loadFavoritesAndSettings read from favorite rows.
				if(!activity.favoriteFilenames.contains(f.getName())) {
					f.delete();
				}
				i++;
				// The count also advances for kept files, so the bar ends at the maximum set in
				// onPreExecute. Example: 5 files with 2 favorites still ends at 5 of 5.
				publishProgress(new Integer[]{i});
			}
		}
		ImageLoader.getInstance().clearDiskCache();
		// getCacheDir() is the platform cache directory, not the cacheDir field; only its files
		// are removed and its folders stay.
		activity.deleteRecursively(activity.getCacheDir());
		activity.soundsMarkPrefs.edit().clear().commit();
		return context.getString(R.string.clear_cache_finished);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String message = (String)result;
		super.onPostExecute(message);
		progressDialog.dismiss();
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		progressDialog.setTitle(R.string.progress_dialog_title_loading);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(activity.getString(R.string.clear_cache_doing));
		if(activity.cacheDir.exists()) progressDialog.setMax(activity.cacheDir.listFiles().length);
		progressDialog.show();
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {
		Integer[] progress = (Integer[])values;
		super.onProgressUpdate(progress);
		progressDialog.setProgress(progress[0]);
	}
}
