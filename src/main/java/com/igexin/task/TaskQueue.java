/*
 * A delay queue of tasks held in a TreeSet ordered by the given comparator, with one lock and one
 * condition guarding every access. offer and reschedule insert tasks and wake takers. take blocks
 * until the head's deadline passes, or until the head is already completed or failed, then removes
 * and returns it.
 */
package com.igexin.task;

import java.util.Comparator;
import java.util.NoSuchElementException;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class TaskQueue {
	final AtomicInteger waitingCount = new AtomicInteger(0);
	public final AtomicLong nextWakeTime = new AtomicLong(-1L);

	private Scheduler listener;
	private TreeSet queue;
	private int sequence;

	private transient ReentrantLock lock = new ReentrantLock();
	private transient Condition notEmpty = this.lock.newCondition();

	private static boolean assertionsDisabled;

	static {
		assertionsDisabled = (! TaskQueue.class.desiredAssertionStatus());
	}

	public TaskQueue(Comparator comparator, Scheduler listener) {
		queue = new TreeSet(comparator);
		this.listener = listener;
	}

	/**
	 * Callers must hold the lock. first() throws on an empty set, and that is turned into null.
	 */
	private Task peek() {
		Task task = null;
		try {
			task = (Task) this.queue.first();
		}
		catch (NoSuchElementException ex) { }
		return task;
	}

	private boolean isEmpty() {
		ReentrantLock lock = this.lock;
		lock.lock();
		try {
			return this.queue.isEmpty();
		} finally {
			lock.unlock();
		}
	}

	public final int reschedule(Task task, long delay, TimeUnit unit) {
		int taskStatus;  // -1(not queued)   -2(can't offer)   1(ok)
		
		ReentrantLock lock = this.lock;
		lock.lock();
		try {
			// The set does not reorder an element whose deadline changes. So the task is removed,
			// given its new deadline and re-added through offer, which takes the same reentrant
			// lock again.
			if (! this.queue.contains(task))
				return -1;
			this.queue.remove(task);

			task.deadline = System.currentTimeMillis()
					+ TimeUnit.MILLISECONDS.convert(delay, unit);
			
			taskStatus = (this.offer(task) ? 1 : -2);
			return taskStatus;
		} finally {
			lock.unlock();
		}
	}

	public final Task take()
			throws InterruptedException
	{
		Task task = null;
		
		ReentrantLock lock = this.lock;
		lock.lockInterruptibly();
		try {
			while (true) {
				if ((task = peek()) == null) {
					this.waitingCount.set(1);
					this.sequence = 0;
					this.notEmpty.await();                        
				}
				else {
					// Converts the head's remaining milliseconds to the nanoseconds awaitNanos
					// needs; for example, 250 ms becomes 250,000,000 ns. After any wake-up the
					// loop peeks again, since offer may have put an earlier task at the head.
					long remainingTime = TimeUnit.NANOSECONDS.convert(
							task.remainingMillis(), TimeUnit.MILLISECONDS);
					boolean doNotWait = (task.completed || task.failed);
					
					if (remainingTime > 0L && ! doNotWait) {
						this.nextWakeTime.set(task.deadline);
						if (this.listener.wakeEnabled)
							this.listener.onNextWake(task.deadline);
						this.notEmpty.awaitNanos(remainingTime);

					}
					else {
						if ((task = peek()) != null) {
							if (! this.queue.remove(task))
								task = null;
						}

						if (! assertionsDisabled && task == null) {
							throw new AssertionError();
						}

						// isEmpty relocks the reentrant lock already held. If tasks remain, other
						// blocked takers are woken to look at the new head.
						if (! isEmpty()) {
							this.notEmpty.signalAll();
						}
						this.nextWakeTime.set(-1L);
						return task;
					}
				}
			}
		} finally {
			lock.unlock();
		}
	}

	public final boolean offer(Task task) {
		if (task == null) {
			return false;
		}
		
		ReentrantLock lock = this.lock;
		lock.lock();
		try {
			Task oldLeader = peek();

			task.sequence = (++this.sequence);
			// TreeSet.add returns false when the comparator rates the task equal to one already
			// held, so such a task is not queued.
			if (! this.queue.add(task)) {
				task.sequence -= 1;
				return false;
			}
			task.heapIndex += 1;
			task.heapIndex &= 1090519038;

			// Takers are woken only when the queue was empty or the new task sorts before the old
			// head, since only then can the earliest deadline move sooner.
			if (oldLeader == null)
				this.notEmpty.signalAll();
			else if (this.queue.comparator().compare(task, oldLeader) < 0)
				this.notEmpty.signalAll();
			return true;
		} finally {
			lock.unlock();
		}
	}

	public final void clear() {
		ReentrantLock lock = this.lock;
		lock.lock();
		try {
			this.queue.clear();
		} finally {
			lock.unlock();
		}
	}
}
