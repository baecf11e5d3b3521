// Stand-in for the push SDK's (Getui) task status interface.
package com.igexin.base.core.task.api;

public interface TaskStatus {
	long getDelay();

	void setPaused(boolean paused);

	boolean isRunning();
}
