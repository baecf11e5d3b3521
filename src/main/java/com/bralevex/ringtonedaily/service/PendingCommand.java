/*
 * Holds the command, argument, values and handler of one APIManager.execute call made before
 * APIService was bound, so it can be replayed on connect.
 */
package com.bralevex.ringtonedaily.service;

import android.content.ContentValues;
import android.os.Handler;

final class PendingCommand {
	String command;
	String argument;
	ContentValues values;
	Handler handler;

	public PendingCommand(APIManager manager, String cmd, String arg,
			ContentValues value, Handler handler) {
		this.command = cmd;
		this.argument = arg;
		this.values = value;
		this.handler = handler;
	}
}
