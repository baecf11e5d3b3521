/*
 * Gives tasks a fixed zero delay and a running flag that is the inverse of the last setPaused
 * call, and false until then.
 */
package com.igexin.task;

import com.igexin.base.core.task.api.TaskStatus;

public abstract class BaseTask implements TaskStatus {
	private volatile boolean running;

	public BaseTask() {
	}

	@Override
	public final long getDelay() {
		return 0;
	}

	@Override
	public final void setPaused(boolean paused) {
		this.running = (! paused);
	}

	@Override
	public final boolean isRunning() {
		return this.running;
	}
}
