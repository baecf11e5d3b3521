/*
 * Creates and counts the threads that run Worker instances for the scheduler. threadCount and
 * workersById change only under the pool lock, and workersById maps a non-zero task id to the
 * Worker created for it. Idle workers wait on a SynchronousQueue for hand-offs.
 */
package com.igexin.task;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

final class ThreadPool
{
	final Scheduler scheduler;
	final ReentrantLock lock;
	final BlockingQueue taskQueue;
	final HashMap workersById;
	volatile long keepAliveNanos;
	private volatile int minThreads;
	volatile int threadCount;
	private ThreadFactory threadFactory;
	private volatile int maxThreads;

	public ThreadPool(Scheduler parent)
	{
		this.scheduler = parent;
		this.lock = new ReentrantLock();
		this.taskQueue = new SynchronousQueue();
		this.workersById = new HashMap();
		this.keepAliveNanos = TimeUnit.SECONDS.toNanos(60L);

		this.minThreads = 0;
		this.threadFactory = new TaskThreadFactory(this);
		this.maxThreads = Integer.MAX_VALUE;
	}

	/**
	 * Must run under the lock, since it changes threadCount and the map. The count grows only when
	 * the factory returns a thread, which the caller starts after unlocking.
	 */
	private Thread createThread(Task task)
	{
		Worker worker = new Worker(this, task);

		if ((task != null) && (task.taskId != 0))
			this.workersById.put(Integer.valueOf(task.taskId), worker);

		Thread thread = this.threadFactory.newThread(worker);
		if (thread != null)
			++this.threadCount;

		return thread;
	}

	final void startCoreThread()
	{
		Thread thread = null;
		ReentrantLock lock = this.lock;
		lock.lock();
		try {
			if ((this.threadCount < Math.max(0, 1)) && (!this.taskQueue.isEmpty()))
				thread = createThread(null);
		} finally {
			lock.unlock();
		}

		if (thread != null)
			thread.start();
	}

	final boolean tryStartThread(Task task)
	{
		Thread thread = null;
		ReentrantLock lock = this.lock;
		lock.lock();
		try {
			if (this.threadCount < 0)
				thread = createThread(task);
		} finally {
			lock.unlock();
		}

		if (thread != null)
		{
			thread.start();
			return true;
		}

		return false;
	}

	/**
	 * Returns true, leaving the count as it is, when tasks wait in the worker's own queue, so its
	 * run loop goes on. Otherwise the worker is counted out and its task id unregistered.
	 */
	final boolean onWorkerExit(Worker worker)
	{
		ReentrantLock lock = this.lock;
		lock.lock();

		try
		{
			Thread thread;
			if (!worker.localQueue.isEmpty())
				return true;
			if ((--this.threadCount == 0) && (!this.taskQueue.isEmpty())) {
				thread = createThread(null);
				if (thread != null)
					thread.start();
			}
			this.workersById.remove(Integer.valueOf(worker.currentTaskId));
		}
		finally {
			lock.unlock();
		}


		return false;
	}

	/**
	 * Blocks without a limit when no threads are counted; otherwise it waits up to keepAliveNanos,
	 * 60 s by default. A timed-out poll returns null because a SynchronousQueue always reports
	 * itself empty, and an interrupt simply retries.
	 */
	final Task pollTask()
	{
		for (;;) {
			try {
				Task task = null;
				if (this.threadCount > 0)
					task = (Task)this.taskQueue.poll(this.keepAliveNanos, TimeUnit.NANOSECONDS);
				else {
					task = (Task)this.taskQueue.take();
				}
				if (task != null) {
					return task;
				}

				if (this.taskQueue.isEmpty()) {
					return null;
				}
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	/**
	 * With maxThreads at Integer.MAX_VALUE, this creates a thread whenever the factory supplies
	 * one.
	 */
	final boolean tryStartExtraThread(Task task)
	{
		Thread thread = null;

		ReentrantLock lock = this.lock;
		lock.lock();
		try {
			if (this.threadCount < this.maxThreads)
				thread = createThread(task);
		} finally {
			lock.unlock();
		}

		if (thread != null)
		{
			thread.start();
			return true;
		}
		return false;
	}
}
