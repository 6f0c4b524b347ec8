package com.priroren.android.sdk;

class LoadAdThread extends Thread{
	final ApplistActivity activity;
	
	LoadAdThread(ApplistActivity activity2) { 
		this.activity = activity2;
	}

	public void run() {
		// apkName is the text after the last "/". "a/b/c.apk" gives "c.apk", and a name without
		// "/" is used whole.
		String[] str0 = activity.packageName.split("/");
		String apkName = str0[str0.length-1];
		AdApiClient.getInstance().reportClick(activity, activity.appId, activity.appTitle, "0", activity.adId, 0, 0, 0,activity.appImageUrl);//上报点击数据
		
		AppTask downloader = new AppTask(activity, activity.appId, activity.appTitle, activity.adId);
		// The downloader is listed only if adKey and appTitle are set, but startDownload runs
		// either way.
		if (downloader != null && downloader.adKey != null && downloader.appTitle != null)//如果下载器的相关配置正确，则加入下载列表中
			AdManager.getInstance().getViews().add(downloader);
		downloader.startDownload(activity.appId,activity.appTitle, activity.packageName, activity.appLink,
				apkName, activity.adId,activity.appImageUrl);
	}
}
