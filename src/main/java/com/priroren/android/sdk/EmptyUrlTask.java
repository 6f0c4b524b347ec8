/*
 * Reports a failed ad display to the VideoAdView's listener on a separate thread, if a listener is
 * set.
 */
package com.priroren.android.sdk;

class EmptyUrlTask extends Thread {
	
	final VideoAdView videoAd;

	EmptyUrlTask(VideoAdView videoAdView) {
		videoAd = videoAdView;
	}
	
	public void run() {
		if (videoAd.adEventListener != null){
			videoAd.adEventListener.onDisplayAdfail();
		}
	}

}
