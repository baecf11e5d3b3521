/*
 * Carries one request to APIService. When run, it picks the matching static loader by command
 * string and passes it the service, the handler and, for some commands, the argument and
 * ContentValues. An unrecognised command does nothing.
 */
package com.bralevex.ringtonedaily.service;

import android.content.ContentValues;
import android.os.Handler;

import com.bralevex.ringtonedaily.log.Logger;

final class CommandRunnable implements Runnable {
	private APIService service;
	private Handler handler;
	private String command;
	private String argument;
	private ContentValues values;

	public CommandRunnable(APIService service, String command, String argument,
			ContentValues values, Handler handler) {
		this.service = service;
		this.handler = handler;
		this.command = command;
		this.argument = argument;
		this.values = values;
	}

	/**
	 * command must be non-null, since the first test calls equals on it. values reach only
	 * cmd_ringtone_list and cmd_collection_ringtone, and cmd_cate_list and cmd_hotwords_list also
	 * ignore argument. cmd_favorite_list and cmd_downloaded_list both call loadLocalRingtones with
	 * the same inputs, so any difference rests on argument.
	 */
	public final void run() {
		Logger.debug("ringtone", "CommandRunnable command: " + this.command
				+ " arg1: " + this.argument + " mCv:"
				+ this.values);

		if (this.command.equals("cmd_cate_list"))
			APIService.loadCategories(this.service, this.handler);
		else if (this.command.equals("cmd_ringtone_list"))
			APIService.loadRingtoneList(this.service, this.argument, this.handler,
					this.values);
		else if ("cmd_hotwords_list".equals(this.command))
			APIService.loadHotwords(this.service, this.handler);
		else if (this.command.equals("cmd_collection_ringtone"))
			APIService.loadCollectionRingtone(this.service, this.argument, this.handler,
					this.values);
		else if ("cmd_featured_list".equals(this.command))
			APIService.loadFeatured(this.service, this.argument, this.handler);
		else if ("cmd_favorite_list".equals(this.command))
			APIService.loadLocalRingtones(this.service, this.argument, this.handler);
		else if (this.command.equals("cmd_more_collections_list"))
			APIService.loadCollections(this.service, this.argument, this.handler);
		else if (this.command.equals("cmd_app_detail"))
			APIService.loadAppDetail(this.service, this.argument, this.handler);
		else if (this.command.equals("cmd_downloaded_list"))
			APIService.loadLocalRingtones(this.service, this.argument, this.handler);
	}
}
