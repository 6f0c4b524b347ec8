/*
 * Polls an AppTask every three seconds and rewrites its notification text to the current download
 * percentage until percent equals 100, then posts a completion message. It returns as soon as the
 * task's notification or manager is null, and any exception ends the thread silently.
 */
package com.priroren.android.sdk;

class DownloadProgressThread extends Thread {

	final AppTask download;

	DownloadProgressThread(AppTask download) {
		this.download = download;
	} 

	@Override
	public void run() {
		try {
			if (download.notification == null || download.notificationManager == null) return;
				
			while (download.percent != 100) {
				// An interrupt only cuts the current sleep short; the loop keeps polling.
				try {
					sleep(3000);
				} catch (InterruptedException e) {
				}
				if (download.notification != null && download.notificationManager != null) {
					download.notification.setLatestEventInfo(download.context, download.notificationTitle, "已下载" + download.percent + "%", download.contentIntent);
				} else {
					return;
				}// Show the new notification
				download.notificationManager.notify(download.notificationId, download.notification);
			}
			
			if (download.percent == 100) {
				if (download.notification != null && download.notificationManager != null) {
					download.notification.setLatestEventInfo(download.context, download.notificationTitle, "完成下载", download.contentIntent);			
					// Show the new notification
					download.notificationManager.notify(download.notificationId, download.notification);
				} else {
					return;
				}
			}
		} catch (Exception e) {
		}
	} 
}
