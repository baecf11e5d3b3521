/*
 * Names pool threads "TaskService-pool-1", "-2" and so on from a counter that is incremented
 * before use; the pool argument is not stored.
 */
package com.igexin.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class TaskThreadFactory
		implements ThreadFactory
{
	private AtomicInteger counter;

	public TaskThreadFactory(ThreadPool pool)
	{
		this.counter = new AtomicInteger(0);
	}

	@Override
	public final Thread newThread(Runnable runnable)
	{
		return new Thread(runnable, "TaskService-pool-" + this.counter.incrementAndGet());
	}
}
