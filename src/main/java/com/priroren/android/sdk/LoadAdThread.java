/*
 * Reports a click for the activity's app and starts its download, both off the UI thread. apkName
 * is the last "/" segment of targetUrl, so "d/app.apk" gives "app.apk".
 */
package com.priroren.android.sdk;

class LoadAdThread extends Thread{
	final ApplistActivity activity;
	
	LoadAdThread(ApplistActivity activity2) { 
		this.activity = activity2;
	}

	public void run() {
		String[] str0 = activity.targetUrl.split("/");
		String apkName = str0[str0.length-1];
		AdApiClient.getInstance().reportClick(activity, activity.appId, activity.activityId, "0", activity.publishId, 0, 0, 0,activity.status);//上报点击数据
		
		AppTask downloader = new AppTask(activity, activity.appId, activity.activityId, activity.publishId);
		// The download below starts even when the task was not added to the list.
		if (downloader != null && downloader.adKey != null && downloader.appTitle != null)//如果下载器的相关配置正确，则加入下载列表中
			AdManager.getInstance().getViews().add(downloader);
		downloader.startDownload(activity.appId,activity.activityId, activity.targetUrl, activity.appName,
				apkName, activity.publishId,activity.status);
	}
}
