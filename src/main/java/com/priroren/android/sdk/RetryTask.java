package com.priroren.android.sdk;

class RetryTask extends Thread {

	final VideoAdView videoAdView;
	
	RetryTask(VideoAdView videoAdView) {
		this.videoAdView = videoAdView;
	}
 
	@Override 
	public void run() {
		String[] attr = videoAdView.adInfo.getSavePath().split("/"); 
		String appName = attr[attr.length - 1];			
		AdApiClient.getInstance().reportClick(videoAdView.context, videoAdView.adInfo.getAppId(), videoAdView.adInfo.getSignature(), "0", videoAdView.adPosition, videoAdView.touchX, videoAdView.touchY, videoAdView.touchSize, videoAdView.adInfo.getFilePath());
		
		// create the download task and register it with AdManager
		AppTask msg = new AppTask(videoAdView.context, videoAdView.adInfo.getAppId(), videoAdView.adInfo.getSignature(), videoAdView.adPosition);  
		if (msg != null && msg.adKey != null && msg.appTitle != null) {
			AdManager.getInstance().getViews().add(msg);
		}
		msg.startDownload(videoAdView.adInfo.getAppId(), videoAdView.adInfo.getSignature(), videoAdView.adInfo.getSavePath(), videoAdView.adInfo.getClickUrl(), appName, videoAdView.adPosition, videoAdView.adInfo.getFilePath());
	}
	
 
}
