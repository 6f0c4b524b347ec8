/*
 * Polls the top running task once a second, up to 60 times. As soon as the given package is on
 * top, it sends an install report through AdApiClient. The report carries cmsId, activityId,
 * publishId and result as they were passed in, plus the milliseconds since run began. The context
 * used throughout is the static one held by SoftBroadcast.
 */
package com.priroren.android.sdk;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Waits until the installed app, just launched, is the foreground task, then reports the install
 * with the time waited. Gives up without a report after about 60 s.
 */
class ForegroundMonitorThread extends Thread {
	final SoftBroadcast broadcast;
	private final String packageName, cmsId, activityId, publishId, result;

	ForegroundMonitorThread(SoftBroadcast broadcast, String packageName, String cmsId, String activityId, String publishId, String result) {
		this.broadcast = broadcast;
		this.packageName = packageName;
		this.cmsId = cmsId;
		this.activityId = activityId;
		this.publishId = publishId;
		this.result = result;
	}

	public void run() {
		long start = System.currentTimeMillis();
		ActivityManager am = (ActivityManager) SoftBroadcast.context.getSystemService(Context.ACTIVITY_SERVICE);
		// Each pass that does not find the package sleeps 1000 ms. An interrupt only cuts the
		// current sleep short and does not end the loop.
		for (int i = 0; i < 60; i++) {
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
			if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
					&& packageName.equals(tasks.get(0).topActivity.getPackageName())) {
				AdApiClient.getInstance().reportInstall(SoftBroadcast.context, cmsId, activityId, publishId, result,
						String.valueOf(System.currentTimeMillis() - start));
				return;
			}
			try {
				sleep(1000);
			} catch (InterruptedException e) {
			}
		}
	}
}
