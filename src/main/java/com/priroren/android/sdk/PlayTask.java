package com.priroren.android.sdk;

class PlayTask extends Thread {

	final VideoAdView videoAdView;
	
	PlayTask(VideoAdView videoAdView) {
		this.videoAdView = videoAdView;
	}
	
	@Override
	public void run() {
		if (videoAdView.adEventListener != null) videoAdView.adEventListener.onCloseAd();
	} 
}
