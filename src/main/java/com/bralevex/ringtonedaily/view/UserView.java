/*
 * Action bar for one ringtone in a list: vote, favorite, set as ringtone, share, and a more menu
 * with buy and give. onClick dispatches by view id to the action methods. These change the
 * Ringtone in the ringtone field, refresh the shared adapter, and persist or broadcast the change.
 * Several fields are package-visible so the tasks, listeners and handlers in this package can read
 * them. UserView_ assigns the layout fields, and bindViews needs them to be set.
 */
package com.bralevex.ringtonedaily.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.AppUtils;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.adapter.RingtoneAdapter;
import com.bralevex.ringtonedaily.data.Ringtone;
import com.bralevex.ringtonedaily.log.ImageLoaderHelper;
import com.bralevex.ringtonedaily.log.Logger;
import com.bralevex.ringtonedaily.log.RingtoneUtils;
import com.bralevex.ringtonedaily.service.PlaybackManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UserView extends LinearLayout implements View.OnClickListener {
	
	static int settingMode = 1;
	Ringtone ringtone;
	Dialog moreDialog;
	/**
	 * Captured by setAsRingtone. showDownloadDialog downloads this ringtone, not its argument.
	 */
	Ringtone settingRingtone;
	RingtoneAdapter adapter;
	private ProgressDialog progressDialog;
	private TextView buyButton;
	private TextView giveButton;
	
	LinearLayout favoriteLayout;
	LinearLayout moreLayout;
	LinearLayout settingLayout;
	LinearLayout shareLayout;
	LinearLayout voteLayout;
	
	Context context;
	
	/**
	 * Only the attribute-set constructor creates handler; this one leaves it unset.
	 */
	public UserView(Context context) {
		super(context);
		this.context = context;
	}
	
	UserViewHandler handler;
	public UserView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		handler = new UserViewHandler(this);
	}
	
	/**
	 * Writes the launcher icon as a PNG into the share SDK's cache directory the first time it is
	 * needed and returns its path. An existing file is reused as is, and any error yields null.
	 */
	private  static String getIconPath(Context context) {
		FileOutputStream os;
		File file;
		String iconPath = null;
		try {
			iconPath = cn.sharesdk.framework.utils.R.getCachePath(context, null) + "app_icon";
			file = new File(iconPath);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap appIcon = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.ic_launcher_mall);
				os = new FileOutputStream(file);
				appIcon.compress(Bitmap.CompressFormat.PNG, 100, os);
				os.flush();
				os.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			iconPath = null;
		}
		return iconPath;
	}
	
	// Deletes the file stored under the key, copies the source to the target and stores the target path under the key
	void copyRingtoneFile(SharedPreferences preferences, String sourcePath, String targetPath, String key) {
		String oldPath = preferences.getString(key, "");
		if (new File(oldPath).exists()) {
			new File(oldPath).delete();
		}
		try {
			AppUtils.copyFile(new File(sourcePath), new File(targetPath));
			// The key is updated only after the copy succeeds. On IOException the old file has
			// already been deleted, while the key still names it.
			preferences.edit().putString(key, targetPath).commit();
		} catch (IOException e) {
			Logger.debug("ringtone", " copyFile error :" + e);
		}
	}
	
	/**
	 * Builds the spinner dialog and sends clicks on the five action layouts to onClick.
	 */
	void bindViews(){
		progressDialog = new ProgressDialog(context);
		progressDialog.setIndeterminate(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		moreLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		favoriteLayout.setOnClickListener(this);
		voteLayout.setOnClickListener(this);
	}
	
	public final void setAdapter(RingtoneAdapter adapter) {
		this.adapter = adapter;
	}

	private String iconPath;
	/**
	 * Prefers the cached cover image for the ringtone's slug. When the cache gives no path, it
	 * falls back to the app icon file.
	 */
	void share(){
		ShareSDK.initSDK(context);
		
		String imageUrl = "http://static-files.example/ringtone/icons/"+ringtone.slug+".jpg";
		iconPath = ImageLoaderHelper.getCachedPath(imageUrl);
		if (TextUtils.isEmpty(iconPath)) {
			iconPath = getIconPath(context);
		}
		
		String targetURL = String.format("http://app-server.example/en-US/firefox/ringtone/%s/play", ringtone.slug);
		RingtoneUtils.shareRingtone(
				context,
				targetURL, 
				ringtone.share, ringtone.slug,ringtone.name, iconPath,1);
	}
	
	/**
	 * Remembers the current ringtone for the later download, stops playback, then posts message 4
	 * to handler.
	 */
	void setAsRingtone(){
		settingRingtone = ringtone;
		Logger.debug("ringtone", "onSetting -->" + ringtone.toLocalString());
		PlaybackManager.getInstance(context).execute("cmd_playback_stop",null,null);
		handler.sendMessage(handler.obtainMessage(4));
	}

	/**
	 * Shows a horizontal progress dialog naming the given ringtone. It starts the download of
	 * settingRingtone through PlaybackManager, which reports to a DownloadProgressHandler bound to
	 * this dialog. The cancel button is a StopPlaybackListener.
	 */
	void showDownloadDialog(Ringtone ringtone){
		ProgressDialog downloadDialog = new ProgressDialog(context);
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadDialog.setTitle(R.string.progress_dialog_title);
        downloadDialog.setMessage(context.getString(R.string.progress_dialog_message, ringtone.name));
		downloadDialog.setProgress(100);
		downloadDialog.setIndeterminate(false);
		downloadDialog.setCancelable(false);
		downloadDialog.setCanceledOnTouchOutside(false);
		
		//cancel button
		DialogInterface.OnClickListener cancelClickListener = new StopPlaybackListener(this);
		downloadDialog.setButton(AlertDialog.BUTTON_NEGATIVE,context.getString(R.string.cancel), cancelClickListener);

		downloadDialog.show();
		
		DownloadProgressHandler progressHandler = new DownloadProgressHandler(this,downloadDialog);
		PlaybackManager playbackManager = PlaybackManager.getInstance(context);
		playbackManager.execute("cmd_playback_download",settingRingtone,progressHandler);
	}
	
	/**
	 * Refreshes the list, records the vote together with the device IMEI, then refreshes again so
	 * the list shows the result of the vote.
	 */
	void voteGood(){
		notifyAdapter();
		String imei = RingtoneUtils.getImei(context);
		RingtoneUtils.vote(context, imei, ringtone);
		notifyAdapter();

		// Broadcast the current ringtone status to the world
		Bundle extras = new Bundle();
		extras.putSerializable("ringtone", ringtone);
		RingtoneUtils.sendBroadcastWithExtras(context,"action_ringtone_data_changed", extras);
	}
	
	public void notifyAdapter(){
		adapter.notifyDataSetChanged();
	} 
	
	void toggleFavorite(){
		// Flips 0 to 1; any nonzero value becomes 0.
		ringtone.isFavorite = ringtone.isFavorite == 0 ? 1 : 0;
		notifyAdapter();
		// Stores the changed ringtone through the content provider at Ringtone.CONTENT_URI after
		// the list refresh is requested.
		RingtoneUtils.insertOrUpdate(context, Ringtone.CONTENT_URI, ringtone);
	}
	
	public final void setRingtone(Ringtone ringtone) {
		this.ringtone = ringtone;
	}
	
	/**
	 * Only the more layout is shown or hidden; the other action layouts are left as they are.
	 */
	public final void setLayoutVisible(boolean visible) {
		moreLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.voteLayout:
			AppUtils.reportEvent(context, "CLICK_ITEM_GOOD");
			// Alternates between good and good-cancel before voteGood runs; any other state
			// becomes good.
			ringtone.vote_state = ringtone.vote_state == Ringtone.VOTE_STATE_GOOD ? Ringtone.VOTE_STATE_GOOD_CANCEL : Ringtone.VOTE_STATE_GOOD;
			voteGood();
			break;
		case R.id.moreLayout:
			// The more dialog and its buy and give listeners are built on the first click and
			// reused afterwards.
			if(moreDialog == null){
				moreDialog = new Dialog(context);
				moreDialog.setContentView(R.layout.more_menu);
				moreDialog.setTitle(R.string.app_more);
				
				buyButton = (TextView)moreDialog.findViewById(R.id.buyButton);
				buyButton.setOnClickListener(new BuyClickListener(this));
				
				giveButton = (TextView)moreDialog.findViewById(R.id.giveButton);
				giveButton.setOnClickListener(new GiveClickListener(this));
			}
			moreDialog.show();
			break;
		case R.id.settingLayout:
			AppUtils.reportEvent(context, "CLICK_ITEM_SETTING");
			setAsRingtone();
			break;
		case R.id.shareLayout:
			AppUtils.reportEvent(context, "CLICK_ITEM_SHARE");
			share();
			break;
		case R.id.favoriteLayout:
			AppUtils.reportEvent(context, "CLICK_ITEM_FAVORITE");
			toggleFavorite();
			break;
		}
	}
	
}
