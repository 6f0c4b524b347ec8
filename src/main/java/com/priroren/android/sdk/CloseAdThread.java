/*
 * Started by StopPlaybackClickListener; reaches the video ad's adEventListener through its
 * handler, the same path ClickAdThread uses for clicks.
 */
package com.priroren.android.sdk;

class CloseAdThread extends Thread {
	final StopPlaybackClickListener listener;
	CloseAdThread(StopPlaybackClickListener listener) {
		this.listener = listener;
	}
	/**
	 * Calls the close callback off the caller's thread. It is skipped when no listener is set.
	 */
	public void run() {
		if(listener.handler.videoAd.adEventListener!=null)
		listener.handler.videoAd.adEventListener.onCloseAd();
	}
}
