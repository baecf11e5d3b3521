/*
 * Timeout policy that judges a task by its startTime and timeoutSeconds; it stays active until
 * deactivate is called.
 */
package com.igexin.task;

import com.igexin.base.core.task.api.DelayPolicy;

import java.util.concurrent.TimeUnit;

public abstract class DelayBase
		implements DelayPolicy
{
	protected boolean active = true;

	public void deactivate() { this.active = false; }
	
	@Override
	public final boolean isActive() {
		return this.active;
	}

	@Override
	public final long remainingMillis(long currentTimeMillis, Task task) {
		// Example: timeout 30 s, startTime 1000, now 21000 gives 30000 + 1000 - 21000 = 10000 ms
		// left; the result goes negative once the timeout passes.
		return TimeUnit.SECONDS.toMillis(task.timeoutSeconds)
				+ task.startTime - currentTimeMillis;
	}

	@Override
	public final boolean isExpired(long currentTimeMillis, Task task) {
		// Strictly greater, so a task exactly at its timeout is not yet expired.
		return TimeUnit.SECONDS.toMillis(task.timeoutSeconds)
				< currentTimeMillis - task.startTime;
	}
}
