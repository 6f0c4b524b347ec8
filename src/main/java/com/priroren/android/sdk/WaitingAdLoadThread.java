/*
 * apkName is the last "/" segment of the item's target URL. Because split drops trailing empty
 * parts, "a/b/game.apk" gives "game.apk" and "a/b/" gives "b". The click report also carries the
 * view's aspect ratio and the click's x and y ratios.
 */
package com.priroren.android.sdk;

/**
 * 单独开启一个下载线程，上报点击数据并开始下载
 */
class WaitingAdLoadThread extends Thread{
	final WaitingAdView waitingAdView;
	
	WaitingAdLoadThread(WaitingAdView waitingAdView) { 
		this.waitingAdView = waitingAdView;
	}

	public void run() {
		String[] str0 = waitingAdView.item.getTargetUrl().split("/");
		
		String apkName = str0[str0.length-1];
		AdApiClient.getInstance().reportClick(waitingAdView.context, waitingAdView.item.getCmsId(), waitingAdView.item.getActivityId(), 
				"0", waitingAdView.adKey, waitingAdView.aspectRatio,waitingAdView.clickXRatio,waitingAdView.clickYRatio,waitingAdView.item.getStatus());
		
		//上传点击数据，开始下载文件
		AppTask downloader = new AppTask(waitingAdView.context,
				waitingAdView.item.getCmsId(),
				waitingAdView.item.getActivityId(),
				waitingAdView.adKey);	
		// Adding the task depends on adKey and appTitle being set, but the download starts either
		// way.
		if (downloader != null && downloader.adKey != null
				&& downloader.appTitle != null)
		AdManager.getInstance().getViews().add(downloader);
		downloader.startDownload(waitingAdView.item.getCmsId(),
				waitingAdView.item.getActivityId(), waitingAdView.item.getTargetUrl(),
				waitingAdView.item.getTitle(), apkName, waitingAdView.adKey,waitingAdView.item.getStatus());
	}
}
