package com.priroren.android.sdk;

class RetryTask extends Thread {

	final VideoAdView videoAdView;
	
	RetryTask(VideoAdView videoAdView) {
		this.videoAdView = videoAdView;
	}
 
	@Override 
	public void run() {
		String[] attr = videoAdView.adInfo.getFileName().split("/"); 
		String appName = attr[attr.length - 1];			
		AdApiClient.getInstance().reportClick(videoAdView.context, videoAdView.adInfo.getAppKey(), videoAdView.adInfo.getVersion(), "0", videoAdView.adPosition, videoAdView.touchX, videoAdView.touchY, videoAdView.touchSize, videoAdView.adInfo.getSavePath());
		
		// create the download task and register it with AdManager
		AppTask msg = new AppTask(videoAdView.context, videoAdView.adInfo.getAppKey(), videoAdView.adInfo.getVersion(), videoAdView.adPosition);  
		if (msg != null && msg.adKey != null && msg.appTitle != null) {
			AdManager.getInstance().getViews().add(msg);
		}
		msg.startDownload(videoAdView.adInfo.getAppKey(), videoAdView.adInfo.getVersion(), videoAdView.adInfo.getFileName(), videoAdView.adInfo.getTitle(), appName, videoAdView.adPosition, videoAdView.adInfo.getSavePath());
	}
	
 
}
