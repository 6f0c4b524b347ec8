package com.priroren.android.sdk;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * AdManager's worker threads: runs the config load and repeats the heartbeat.
 */
class ThreadPoolScheduler extends ScheduledThreadPoolExecutor {

	ThreadPoolScheduler() {
		super(2);
	}

	/** Runs task after initialDelay, then again delay after each run ends. */
	ScheduledFuture<?> scheduleRepeating(Runnable task, long initialDelay, long delay, TimeUnit unit) {
		return scheduleWithFixedDelay(task, initialDelay, delay, unit);
	}
}
