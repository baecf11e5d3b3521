/*
 * Runs on a pool thread. It executes its initial task, then tasks from its own queue while it is
 * bound to a task id, then tasks handed over by the pool, and stops looking once none arrive.
 * onWorkerExit then decides whether the thread loops again.
 */
package com.igexin.task;

import android.os.PowerManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

final class Worker
		implements Runnable
{
	volatile int currentTaskId;
	final BlockingQueue localQueue;
	private Task initialTask;
	private ThreadPool pool;
	private PowerManager.WakeLock wakeLock;
	private Task currentTask;

	public Worker(ThreadPool pool, Task initialTask)
	{
		this.pool = pool;
		this.initialTask = initialTask;
		this.localQueue = new LinkedBlockingQueue();
		
		PowerManager pm = pool.scheduler.powerManager;
		// The wake lock is not reference counted, so one release undoes any number of acquires.
		// The scheduler's powerManager must be set before a Worker is built.
		this.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, toString());
		this.wakeLock.setReferenceCounted(false);
	}

	private void reset() {
		this.localQueue.clear();
		this.currentTask = null;
		this.wakeLock = null;
	}

	/**
	 * Returns null at once when the worker is bound to no task id. Otherwise it waits
	 * keepAliveNanos on its own queue; on timeout it re-checks the queue under the pool lock
	 * before unregistering the id.
	 */
	private Task pollNextTask()
	{
		Task task = null;
		while (true)
		{
			int id = this.currentTaskId;
			task = null;
			
			if (id == 0) break;
			try
			{
				task = (Task)this.localQueue.poll(this.pool.keepAliveNanos, TimeUnit.NANOSECONDS);

				if (task != null) break;
				if (!this.localQueue.isEmpty()) continue;

				ReentrantLock lock = this.pool.lock;
				lock.lock();
				try {
					if (!this.localQueue.isEmpty()) continue;
					this.pool.workersById.remove(Integer.valueOf(this.currentTaskId));

					// the next pass sees id 0 and returns null
					this.currentTaskId = 0;
				}
				finally {
					lock.unlock();
				}
			}
			catch (InterruptedException e)
			{
			}
		}
		return task;		
	}

	@Override
	public final void run()
	{
		boolean running = true;
		while (running)
		{
			
			Task matched = null;
			try
			{
				matched = this.initialTask;
				this.initialTask = null;
				do
				{
					if (matched == null && (matched = pollNextTask()) == null &&
							(matched = this.pool.pollTask()) == null) break;
						
					this.currentTask = null;
					matched.wakeLock = this.wakeLock;

					// The first task run binds the worker to that task id, which pollNextTask uses
					// to keep drawing from the local queue.
					if (this.currentTaskId == 0) {
						this.currentTaskId = matched.taskId;
					}
					
					boolean looping = true;
					Task current = matched;
					
					// run again while the task is retryable and not completed
					while (looping)
					{
						if (current.useWakeLock) this.wakeLock.acquire();
						try
						{
							current.prepare();
							current.updateState();
						}
						catch (Exception e) {
							// Marking the task completed ends the retry loop. hasError stops
							// cleanupIfDone from clearing the stored exception.
							current.hasError = true;
							current.exception = e;
							current.notifyError();
							current.markCompleted();
							this.pool.scheduler.onTaskFailed(current);
							this.pool.scheduler.onWorkerFailure();
						} finally {
							if (current.useWakeLock) this.wakeLock.release();

							if (!current.hasError) current.cleanupIfDone();
							
							if ((current.completed) || (!current.retryable)) {
								looping = false;
								current = null;
							}
						}
					}
					
					this.currentTask = matched;
					matched = null;
					
				}
				while (true);

			}
			finally
			{
				running = this.pool.onWorkerExit(this);
				// reset runs only when running is false, so the loop ends and never uses the wake
				// lock that reset sets to null.
				if (!running) reset();
			}
		

		}
	}
}
