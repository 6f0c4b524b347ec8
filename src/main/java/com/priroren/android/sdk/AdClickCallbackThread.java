/*
 * Calls onClickAd on the video ad's event listener from a new thread, and does nothing when no
 * listener is set.
 */
package com.priroren.android.sdk;

class AdClickCallbackThread extends Thread {
	final AdTouchListener touchListener;

	AdClickCallbackThread(AdTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	public void run() {
		if (this.touchListener.handler.videoAd.adEventListener != null)
			this.touchListener.handler.videoAd.adEventListener.onClickAd();
	}
}
