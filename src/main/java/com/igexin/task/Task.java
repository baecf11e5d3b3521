/*
 * Holds the state flags of one schedulable job that TaskQueue and Worker read and set. deadline is
 * an absolute wall-clock time in milliseconds, sequence is stamped by TaskQueue.offer, and
 * wakeLock is handed in by the Worker that runs the task. A Worker calls prepare, then
 * updateState, on each pass.
 */
package com.igexin.task;

import android.os.PowerManager;
import android.support.v4.a.f;
import android.support.v4.app.t;

import com.igexin.base.core.task.api.DelayPolicy;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public abstract class Task
		extends BaseTask
		implements f {
	/**
	 * Shared by every task; tryEnqueue reaches the queue through it, so it must be set before that
	 * call.
	 */
	protected static Scheduler scheduler;

	protected volatile long deadline;
	volatile int sequence;
	int heapIndex;
	public int taskId;
	PowerManager.WakeLock wakeLock;
	public Exception exception;
	private byte flags;
	private t owner;
	
	protected volatile boolean sticky;
	protected volatile boolean retryable;
	protected volatile boolean useWakeLock;
	protected volatile boolean completed;
	private volatile boolean cancelled;
	protected volatile boolean paused;
	protected volatile boolean failed;
	protected volatile boolean executing;
	protected volatile boolean hasError;

	private ReentrantLock monitor;
	public int retryCount;
	public int timeoutSeconds;
	public DelayPolicy delayPolicy;

	public long startTime;

	public Task(int taskId)
	{
		this(taskId, null);
	}
	
	
	private Task(int id, t owner)
	{
		this.taskId = id;
		this.owner = null;
		this.monitor = new ReentrantLock();
	}

	/**
	 * Only moves a task that is already queued. With delay 5 and SECONDS, reschedule sets the
	 * deadline to now plus 5000 ms and returns 1, or -2 if re-adding fails. When the task is not
	 * queued (-1), only the deadline is set here and the task is not added. A delay of zero or
	 * less returns 0.
	 */
	public final int tryEnqueue(long delay, TimeUnit unit)
	{
		int result = 0;
		int taskStatus;  // -1(not queued)   -2(can't offer)   1(ok)
		
		
		if (delay > 0L)
		{
			taskStatus = scheduler.taskQueue.reschedule(this, delay, unit);
			
			//第一次入队 返回-1 
			if (taskStatus == -1)
			{
				this.deadline = (System.currentTimeMillis()
						+ TimeUnit.MILLISECONDS.convert(delay, unit));
			}

			result = taskStatus;

		}
		
		return result;
	}

	public final void setPriority(int priority)
	{
		// Keeps the low four bits and puts the low four bits of priority in the high four:
		// priority 3 on flags 0x05 gives 0x35, and priority 0x13 is stored as 3.
		this.flags = ((byte) (this.flags & 0xF));
		this.flags = ((byte) (this.flags | (priority & 0xF) << 4 & 0xFF));
	}

	public final void setOwner(t owner)
	{
		this.owner = owner;
	}

	public void prepare()
	{
		this.executing = true;
	}

	/**
	 * A task that is neither retryable nor sticky finishes after one run. A retryable task drops
	 * executing unless paused or completed. A sticky task that is not retryable is left unchanged.
	 */
	protected final void updateState()
	{
		if ((this.retryable) || (this.sticky)) {
			if ((this.retryable) && (!this.paused) && (!this.completed))
				this.executing = false;
		}
		else
		{
			this.completed = true;
			this.executing = false;
		}
	}

	protected final void notifyError()
	{
	}

	public void cleanupIfDone() {
		if (this.completed || this.failed)
			reset();
	}

	public void cancel()
	{
		this.cancelled = true;
	}

	public void reset() {
		this.exception = null;
	}
	
	public final PowerManager.WakeLock getWakeLock() {
		return this.wakeLock;
	}

	/**
	 * Negative once the deadline has passed; TaskQueue.take treats zero or less as due.
	 */
	final long remainingMillis() {
		return this.deadline - System.currentTimeMillis();
	}

	public final void markCompleted() {
		this.completed = true;
	}

	public final boolean isPaused() {
		return this.paused;
	}

	public final boolean isFailed() {
		return this.failed;
	}

	public final boolean isCancelled() {
		return this.cancelled;
	}

	public final void markFailed() {
		this.failed = true;
	}
}
