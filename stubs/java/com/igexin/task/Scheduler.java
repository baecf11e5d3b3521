// Stand-in for the push SDK's (Getui) task scheduler, the part of its task pool that the recovered
// classes (Task, TaskQueue, ThreadPool, Worker) call but that is missing: it orders the delay
// queue, and a dispatcher thread hands each due task to the thread pool.
package com.igexin.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.igexin.sdk.PushService;

import java.util.Comparator;

public final class Scheduler implements Comparator, Runnable {
	public final TaskQueue taskQueue;
	final PowerManager powerManager;
	boolean wakeEnabled;
	private final ThreadPool pool;
	private final Context context;
	private final Thread dispatcher;

	public Scheduler(Context context) {
		this.context = context;
		this.powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		this.taskQueue = new TaskQueue(this, this);
		this.pool = new ThreadPool(this);
		Task.scheduler = this;
		this.dispatcher = new Thread(this, "TaskService");
		this.dispatcher.setDaemon(true);
		this.dispatcher.start();
	}

	/** The scheduler the running push service made, or null. */
	public static Scheduler getInstance() {
		return Task.scheduler;
	}

	/** Queues the task to run once delayMillis have passed. */
	public boolean add(Task task, long delayMillis) {
		task.deadline = System.currentTimeMillis() + delayMillis;
		return taskQueue.offer(task);
	}

	public void stop() {
		dispatcher.interrupt();
		taskQueue.clear();
		if (Task.scheduler == this)
			Task.scheduler = null;
	}

	@Override
	public void run() {
		try {
			while (true) {
				Task task = taskQueue.take();
				// An idle worker takes the task from the hand-off queue; otherwise a thread starts
				// with it.
				if (!pool.taskQueue.offer(task) && !pool.tryStartThread(task))
					pool.tryStartExtraThread(task);
			}
		} catch (InterruptedException e) {
		}
	}

	/** Earlier deadline first; equal deadlines in the order they were queued. */
	@Override
	public int compare(Object a, Object b) {
		Task x = (Task) a;
		Task y = (Task) b;
		if (x.deadline != y.deadline)
			return x.deadline < y.deadline ? -1 : 1;
		return x.sequence - y.sequence;
	}

	/** Wakes the device for the next due task when the queue waits with wakes enabled. */
	void onNextWake(long when) {
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarms.set(AlarmManager.RTC_WAKEUP, when, PendingIntent.getService(context, 0, new Intent(context, PushService.class), 0));
	}

	void onTaskFailed(Task task) {
		Log.w("TaskService", "task " + task.getClass().getSimpleName() + " failed: " + task.exception);
	}

	void onWorkerFailure() {
		Log.w("TaskService", "worker failed; " + pool.threadCount + " threads live");
	}
}
