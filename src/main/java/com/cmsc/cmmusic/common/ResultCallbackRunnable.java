/*
 * Hands a DeleteToneThread's result to a ResultCallback, reading the thread's result field at run
 * time rather than at construction.
 */
package com.cmsc.cmmusic.common;

final class ResultCallbackRunnable implements Runnable {
	private DeleteToneThread thread;
	private final ResultCallback callback;
	
	ResultCallbackRunnable(DeleteToneThread thread, ResultCallback callback) {
		this.thread = thread;
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		callback.onResult(thread.result);
	}
	
}
