/*
 * Handles a video ad click on a separate thread. It reports the click through AdApiClient, creates
 * an AppTask for the ad, adds it to AdManager's shared list when it has a key and title, and
 * starts its download. The APK name passed to startDownload is the last path segment of the target
 * URL.
 */
package com.priroren.android.sdk;

class VideoAdLoadThread extends Thread {

	final VideoAdView videoAdView;
	
	VideoAdLoadThread(VideoAdView videoAdView) {
		this.videoAdView = videoAdView;
	}
 
	@Override 
	public void run() {
		// split drops trailing empty parts, so a target ending in a slash yields the segment
		// before that slash.
		String[] attr = videoAdView.adInfo.getTargetUrl().split("/"); 
		String appName = attr[attr.length - 1];			
		// The click is reported before the task is created, so it is sent even if the download
		// never starts.
		AdApiClient.getInstance().reportClick(videoAdView.context, videoAdView.adInfo.getCmsId(), videoAdView.adInfo.getActivityId(), "0", videoAdView.adPosition, videoAdView.aspectRatio, videoAdView.clickXRatio, videoAdView.clickYRatio, videoAdView.adInfo.getStatus());
		
		// create the download task and register it with AdManager
		AppTask msg = new AppTask(videoAdView.context, videoAdView.adInfo.getCmsId(), videoAdView.adInfo.getActivityId(), videoAdView.adPosition);  
		// Adding the task to the list needs the adKey and appTitle that the AppTask constructor
		// sets.
		if (msg != null && msg.adKey != null && msg.appTitle != null) {
			AdManager.getInstance().getViews().add(msg);
		}
		msg.startDownload(videoAdView.adInfo.getCmsId(), videoAdView.adInfo.getActivityId(), videoAdView.adInfo.getTargetUrl(), videoAdView.adInfo.getTitle(), appName, videoAdView.adPosition, videoAdView.adInfo.getStatus());
	}
	
 
}
