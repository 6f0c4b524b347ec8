/*
 * Runs after ActionClickListener has closed the video ad, and reaches the listener through
 * listener.handler.videoAd.
 */
package com.priroren.android.sdk;

class ClickAdThread extends Thread {
	final ActionClickListener listener;
	ClickAdThread(ActionClickListener listener) {
		this.listener = listener;
	}
	/**
	 * Calls the click callback off the caller's thread. It is skipped when no listener is set.
	 */
	public void run() {
		if(listener.handler.videoAd.adEventListener!=null)
		listener.handler.videoAd.adEventListener.onClickAd();
	}
}
