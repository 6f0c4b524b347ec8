/*
 * Runs on a background thread once an app is installed. It marks the matching download task
 * finished, cancels that task's notification, deletes the downloaded file, launches the installed
 * package, and then starts ForegroundMonitorThread with the package, key, activity id, publish id
 * and URL.
 */
package com.priroren.android.sdk;

import android.app.NotificationManager;
import android.content.Context;

import java.io.File;

class InstallCompleteThread extends Thread {

	AdReportInfo adInfo = null;
	String packageName = null;
	final SoftBroadcast broadcast;
	
	public InstallCompleteThread(SoftBroadcast broadcast, AdReportInfo ai, String packageName) {
		super();
		this.broadcast = broadcast;
		adInfo = ai;
		this.packageName = packageName;
	}

	@Override
	public void run() {
		// getAdType serves as the downloader key, getPackageName holds the activity id and getIconUrl the publish id.
		final String key = adInfo.getAdType();
		final String activityId = adInfo.getPackageName();
		final String publishId = adInfo.getIconUrl();
		// A task matches on the key and on adInfo's title compared with sourceUrl; only the first
		// match is marked.
		for (int i = 0; i < AdManager.getInstance().getViews().size(); i++) {
			AppTask view = AdManager.getInstance().getViews().get(i);
			if (view.adKey.equals(key)
					&& view.sourceUrl.equals(adInfo.getTitle())) {
				AdManager.getInstance().getViews().get(i).finished = true;
				break;
			}
		}
		// Uses SoftBroadcast's static context, which must already be set.
		NotificationManager notificationManager = (NotificationManager) SoftBroadcast.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// getDuration supplies the id of the notification to cancel.
		notificationManager.cancel(adInfo.getDuration());
		// getAppName is taken as the path of the file to delete; a path that is missing or names a
		// directory is left alone.
		File file = new File(adInfo.getAppName());
		if (file.exists() && file.isFile())
			file.delete();

		broadcast.launchApp(packageName, SoftBroadcast.context);

		new ForegroundMonitorThread(broadcast, packageName, key, activityId, publishId, adInfo.getUrl())
				.start();
	}
	
}
