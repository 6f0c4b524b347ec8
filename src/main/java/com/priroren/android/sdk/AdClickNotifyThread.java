/*
 * Runs the video ad's onClickAd callback off the calling thread; a null adEventListener makes the
 * run a no-op.
 */
package com.priroren.android.sdk;

class AdClickNotifyThread extends Thread {
	final AdTouchListener touchListener;

	AdClickNotifyThread(AdTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	public void run() {
		if (this.touchListener.handler.videoAd.adEventListener != null)
			this.touchListener.handler.videoAd.adEventListener.onClickAd();
	}
}
