/*
 * Keeps one process-wide AdManager holding a two-thread scheduled executor, a shared list of Timer
 * objects, and a set of public counters. init stores the application context and pid into AdUtils
 * statics and, if AdConfig is not yet initialized, posts an AdConfigLoader to the executor.
 * startTimer schedules the single HeartbeatTask; stopTimer and close cancel it. close also cancels
 * every non-null Timer that views added to timers, so one call stops the background work of all
 * registered views.
 */
package com.priroren.android.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AdManager {
    /**
     * volatile so the unsynchronized null check in getInstance sees a fully constructed object
     * published by createInstance.
     */
    private static volatile AdManager instance = null;
    private ScheduledThreadPoolExecutor executor;
	Context context;

    private ArrayList<AppTask> adViews;
    /**
     * Raw list of java.util.Timer; AdView.setTimersRunning appends to it and only close() removes
     * entries, so cancelled timers stay here until then.
     */
    ArrayList timers;
    ArrayList<AdInfo> pendingViews;
	Timer timer;
    private HeartbeatTask heartbeatTask;
    private ScheduledFuture scheduledTask;
    public int startCount;
    public int stopCount;
    public int retryCount;
    public int errorCount;
    public int loadCount;
    public int waitingLoadCount;
    public int clickCount;
    public int showCount;
    public int hideCount;
    public int downloadCount;
    public int installCount;
    public int openCount;
    public int closeCount;
    public int refreshCount;
    public int reloadCount;
    public int cacheCount;
    public int resetCount;

    /**
     * Never returns null: an empty list is replaced with a new empty one and a non-empty list is
     * returned as is.
     */
    public ArrayList<AppTask> getViews() {
        if (adViews == null || adViews.isEmpty()) {
            adViews = new ArrayList();
        }
        return adViews;
    }
	
 
    /**
     * The HeartbeatTask is created once here and reused each time startTimer schedules it.
     */
    private AdManager() {
        this.adViews = new ArrayList();
        this.timers = new ArrayList();
        this.pendingViews = new ArrayList();
        this.timer = null;
        this.heartbeatTask = new HeartbeatTask();
        this.scheduledTask = null;
        this.startCount = 0;
        this.stopCount = 0;
        this.retryCount = 0;
        this.errorCount = 0;
        this.loadCount = 0;
        this.waitingLoadCount = 0;
        this.clickCount = 0;
        this.showCount = 0;
        this.hideCount = 0;
        this.downloadCount = 0;
        this.installCount = 0;
        this.openCount = 0;
        this.closeCount = 0;
        this.refreshCount = 0;
        this.reloadCount = 0;
        this.cacheCount = 0;
        this.resetCount = 0;
        this.executor = new ScheduledThreadPoolExecutor(2);
    }

    /**
     * Synchronized and re-checking null, so threads racing through getInstance still create a
     * single AdManager.
     */
    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
    }

    public static AdManager getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }
	
    /**
     * context must be non-null; the application context is kept so the singleton holds no
     * Activity.
     */
    public void init(Context context, String pid)
    {
	    this.context = context.getApplicationContext();
        AdUtils.pid = pid;
        AdUtils.sdkVersion = pid;
        AdUtils.appContext = this.context;
        AdConfig.retryCount = 4;
        if (!AdConfig.initialized) {
            // The loader runs asynchronously, so AdConfig.initialized can still be false when init
            // returns, and a second init before it finishes posts another loader.
            this.post(new AdConfigLoader());
        }
	}
		

    void post(Runnable run)
    {
        // On a ScheduledThreadPoolExecutor, execute runs the task with zero delay, and an
        // exception it throws is kept in its future and not rethrown here.
        this.executor.execute(run);
    }

    void startTimer(long initialDelay, long delay, TimeUnit unit) {
        // Schedules at most once. stopTimer() and close() clear scheduledTask, so a later call can
        // schedule again.
        if (this.scheduledTask == null) {
            // With fixed delay, each wait is measured from the end of one run to the start of the
            // next; if a run throws, later runs are suppressed.
            this.scheduledTask = this.executor.scheduleWithFixedDelay(this.heartbeatTask, initialDelay, delay, unit);
        }
    }

    void stopTimer() {
        AdConfig.setDebug(false);
        if (this.scheduledTask != null) {
            // cancel(false) lets a heartbeat already running finish rather than interrupting it.
            this.scheduledTask.cancel(false);
            this.scheduledTask = null;
        }
    }

    /**
     * Only the heartbeat and timers are cancelled; the executor keeps running, so post still works
     * after close.
     */
    public void close() {
        if (this.scheduledTask != null) {
            this.scheduledTask.cancel(false);
            this.scheduledTask = null;
        }
        AdConfig.setDebug(true);
        // The explicit Iterator allows removal during the loop; null entries are skipped and
        // remain. An AdView whose timer field still points at a cancelled timer will not create a
        // new one until its Stop clears that field.
        for (Iterator i = this.timers.iterator(); i.hasNext();)
		{
			Timer timer2 = (Timer)i.next();
			if (timer2 != null) 
			{
				timer2.cancel();
			    timer2.purge();
			    i.remove();
			}
		}
	}
}
