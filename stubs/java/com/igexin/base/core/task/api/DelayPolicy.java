// Stand-in for the push SDK's (Getui) task delay policy interface.
package com.igexin.base.core.task.api;

import com.igexin.task.Task;

public interface DelayPolicy {
	boolean isActive();

	long remainingMillis(long currentTimeMillis, Task task);

	boolean isExpired(long currentTimeMillis, Task task);
}
