/*
 * Tells the ad's event listener about a click on a separate thread. It reaches the listener
 * through the touch listener's chain of adView fields.
 */
package com.priroren.android.sdk;

/**
 * Sends onClickAd on its own thread before the view is released; skipped without a listener.
 */
class DirectClickThread extends Thread {

	final AdViewTouchListener listener;
	
	DirectClickThread(AdViewTouchListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		if (listener.adView.adView.adEventListener != null) {
			listener.adView.adView.adEventListener.onClickAd();
		}
	}
	
}
