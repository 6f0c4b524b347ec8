/*
 * Runs after a head ad click, away from the UI thread. It reports the click on real devices only,
 * then creates an AppTask for the ad and starts downloading targetUrl.
 */
package com.priroren.android.sdk;

class HeadAdLoadThread extends Thread{
	final HeadAdView headAdView;
	
	HeadAdLoadThread(HeadAdView headAdView) { 
		this.headAdView = headAdView;
	}
	
	public void run(){//点击事件发生后做的事情，注意单独开了一个线程
		if(AdUtils.isRealDevice(headAdView.context)){
			AdApiClient.getInstance().reportClick(headAdView.context, headAdView.adItem.getCmsId(), 
					headAdView.adItem.getActivityId(), "0", 
					headAdView.adId, 0, 0, 0,headAdView.adItem.getStatus());
		}
		// apkName is the last "/" segment of targetUrl. For example, "x/y.apk" gives "y.apk".
		String[] str0 = headAdView.targetUrl.split("/");
		String apkName = str0[str0.length-1];
		AppTask downloader = new AppTask(headAdView.context, headAdView.cmsId, headAdView.activityId, headAdView.adId);
		// The task joins AdManager's list only when adKey and appTitle are set, but the download
		// below starts in every case.
		if (downloader != null && downloader.adKey != null && downloader.appTitle != null)
			AdManager.getInstance().getViews().add(downloader);
		downloader.startDownload(headAdView.cmsId, headAdView.activityId, headAdView.targetUrl, headAdView.appName,
				apkName, headAdView.adId,headAdView.adItem.getStatus());
	}
}
