package com.priroren.android.sdk;

import android.app.NotificationManager;
import android.content.Context;

import java.io.File;

/**
 * Runs after an install: marks the download finished, cancels its notification, deletes the file,
 * launches the app and starts monitoring.
 */
class InstallCompleteThread extends Thread {

	AdReportInfo adInfo = null;
	String savePath = null;
	final SoftBroadcast broadcast;
	
	public InstallCompleteThread(SoftBroadcast broadcast, AdReportInfo ai, String savePath) {
		super();
		this.broadcast = broadcast;
		adInfo = ai;
		this.savePath = savePath;
	}

	@Override
	public void run() {
		// getAdType serves as the downloader key, and getIconUrl is passed on as the category.
		final String key = adInfo.getAdType();
		final String packageName = adInfo.getPackageName();
		final String category = adInfo.getIconUrl();
		for (int i = 0; i < AdManager.getInstance().getViews().size(); i++) {
			AppTask view = AdManager.getInstance().getViews().get(i);
			// Only the first match is marked; a later duplicate stays unfinished.
			if (view.adKey.equals(key)
					&& view.sourceUrl.equals(adInfo.getTitle())) {
				AdManager.getInstance().getViews().get(i).finished = true;
				break;
			}
		}
		NotificationManager notificationManager = (NotificationManager) SoftBroadcast.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// getDuration supplies the notification id.
		notificationManager.cancel(adInfo.getDuration());
		// The path comes from getAppName and is deleted only if it is a regular file.
		File file = new File(adInfo.getAppName());
		if (file.exists() && file.isFile())
			file.delete();

		broadcast.launchApp(savePath, SoftBroadcast.context);

		new ForegroundMonitorThread(broadcast, savePath, key, packageName, category, adInfo.getUrl())
				.start();
	}
	
}
