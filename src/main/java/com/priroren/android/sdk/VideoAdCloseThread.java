/*
 * Calls the video ad's onCloseAd on a new thread when a listener is set. Otherwise it does
 * nothing.
 */
package com.priroren.android.sdk;

class VideoAdCloseThread extends Thread {

	final VideoAdView videoAdView;
	
	VideoAdCloseThread(VideoAdView videoAdView) {
		this.videoAdView = videoAdView;
	}
	
	@Override
	public void run() {
		if (videoAdView.adEventListener != null) videoAdView.adEventListener.onCloseAd();
	} 
}
