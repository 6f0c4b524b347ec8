/*
 * Does the same as VideoAdCloseThread: calls onCloseAd on its own thread when the video ad has an
 * event listener.
 */
package com.priroren.android.sdk;

class VideoAdDismissThread extends Thread {

	final VideoAdView videoAdView;
	
	VideoAdDismissThread(VideoAdView videoAdView) {
		this.videoAdView = videoAdView;
	}
	
	@Override
	public void run() {
		if (videoAdView.adEventListener != null) videoAdView.adEventListener.onCloseAd();				
	} 
}
