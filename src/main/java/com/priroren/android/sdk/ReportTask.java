package com.priroren.android.sdk;

class ReportTask extends Thread {

	final VideoAdView videoAdView;
	
	ReportTask(VideoAdView videoAdView) {
		this.videoAdView = videoAdView;
	}
	
	@Override
	public void run() {
		if (videoAdView.adEventListener != null) videoAdView.adEventListener.onCloseAd();				
	} 
}
