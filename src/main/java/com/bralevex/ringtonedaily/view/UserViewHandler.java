/*
 * Runs UserView's ringtone-setting flow as a message-driven state machine on this handler's
 * thread. Message 4 shows a four-item mode dialog, whose ModeDialogListener stores
 * UserView.settingMode and sends 5. Message 5 checks whether the cached file of
 * view.settingRingtone is complete, then either sends 1 with that path or opens the download
 * dialog. Message 1 copies the file under the app's ringtone folder and applies it for the chosen
 * mode. Message 3 shows a toast. Messages 1 and 5 read the shared view.settingRingtone, so it must
 * be set before 5 is handled.
 */
package com.bralevex.ringtonedaily.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.AppUtils;
import android.widget.Toast;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.activity.ContactsActivity_;
import com.bralevex.ringtonedaily.log.Logger;
import com.bralevex.ringtonedaily.log.RingtoneUtils;

import java.io.File;

final class UserViewHandler extends Handler {

	final UserView view;
	
	UserViewHandler(UserView view) {
		this.view = view;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// msg.obj must not be null here, or toString throws.
			final String ringFilePath = msg.obj.toString();// 已下载好的铃声路径
			// Each copy is named from the saved file name plus a mode suffix, so the four modes
			// keep separate files; e.g. saved name song.mp3 in mode 2 ends as
			// ringtone/song.mp3notify.
			String ringFilePathPrefix = AppUtils.getAppFolder(view.context) + "ringtone"
					+ File.separator + view.settingRingtone.getSavedFileName();
			Logger.debug("ringtone", "preRingtoneFilePath :"
					+ ringFilePathPrefix);
			// The ringtone folder must exist before copyRingtoneFile writes a copy under it.
			File ringtoneFolder = new File(AppUtils.getAppFolder(view.context) + "ringtone");
			if (!ringtoneFolder.exists() || !ringtoneFolder.isDirectory())
				ringtoneFolder.mkdirs(); // 创建ringtone目录
			SharedPreferences prefs = view.context.getSharedPreferences(
					"pref_setting", Context.MODE_PRIVATE);
			// UserView.settingMode holds the mode picked in ModeDialogListener: 1 ringtone, 2
			// notification, 3 alarm, 4 contact. Any other value does nothing.
			switch (UserView.settingMode) {
			case 1:
				final String ringAsRingtone = ringFilePathPrefix.concat("ringtone");
				view.copyRingtoneFile(prefs, ringFilePath, ringAsRingtone, "KEY_PREF_RINGTONE_PATH");
				RingtoneUtils.setAsSystemRingtone(view.context, ringAsRingtone, view.settingRingtone,
						RingtoneManager.TYPE_RINGTONE, view.handler);				
				break;
			case 2:
				final String ringAsNotify = ringFilePathPrefix.concat("notify");
				view.copyRingtoneFile(prefs, ringFilePath, ringAsNotify, "KEY_PREF_NOTIFY_PATH");
				RingtoneUtils.setAsSystemRingtone(view.context, ringAsNotify, view.settingRingtone, RingtoneManager.TYPE_NOTIFICATION, view.handler);
				break;			
			case 3:
				final String ringAsAlarm = ringFilePathPrefix.concat("alarm");
				view.copyRingtoneFile(prefs, ringFilePath, ringAsAlarm, "KEY_PREF_ALARM_PATH");
				RingtoneUtils.setAsSystemRingtone(view.context, ringAsAlarm, view.settingRingtone, RingtoneManager.TYPE_ALARM, view.handler);				
				break;				
			case 4:
				final String ringAsContacts = ringFilePathPrefix.concat("contacts");
				view.copyRingtoneFile(prefs, ringFilePath, ringAsContacts, "KEY_PREF_CONTACTS_PATH");
				// For contacts, the media store entry is built from the source path with the
				// ringtone's name and length, and the returned Uri is passed to ContactsActivity_
				// under key_contacts_ring_uri.
				Uri newUri = RingtoneUtils.addToMediaStore(view.context, ringFilePath, view.settingRingtone.name,
						view.settingRingtone.durationInMs);
				Bundle bundle = new Bundle();
				bundle.putParcelable("key_contacts_ring_uri", newUri);
				RingtoneUtils.startActivityWithExtras(view.context, ContactsActivity_.class, bundle);
				break;
			}
			break;
		case 3:
			// msg.obj carries a string resource id as text; anything that is not a decimal int
			// makes parseInt throw NumberFormatException.
			int messageResId = Integer.parseInt(msg.obj.toString());
			Toast.makeText(view.context,messageResId,Toast.LENGTH_SHORT).show();
			break;
		case 4 :
			// The dialog is built on the adapter's Activity, and its item order must match the 0
			// to 3 mapping in ModeDialogListener.
			new AlertDialog.Builder(view.adapter.getActivity()).setTitle(view.context.getString(R.string.str_ringtone_operation))
			.setItems(new String[]{view.context.getString(R.string.str_ringtone_set),view.context.getString(R.string.str_notification_set),
			view.context.getString(R.string.str_alarm_set),view.context.getString(R.string.str_ringtone_contact)},
			new ModeDialogListener(this)).create().show();
			break;
		case 5:
			String cacheRingPath = view.settingRingtone.getCacheRingPath(view.context);
			// The cache counts as complete only if its byte length equals file_size; e.g. 102400
			// bytes against a file_size of 204800 is partial, so the download dialog opens
			// instead.
			if (new File(cacheRingPath).exists() && view.settingRingtone.file_size == new File(
					cacheRingPath).length()) {
				// 缓存完整，直接使用缓存文件
				view.handler.sendMessage(view.handler.obtainMessage(1, cacheRingPath));
				break;
			}
			Logger.debug("ringtone", "onSetting:".concat(view.context.
					getString(R.string.oper_setting_undownload)));
			view.showDownloadDialog(view.settingRingtone);
			break;
			}
	}

}
