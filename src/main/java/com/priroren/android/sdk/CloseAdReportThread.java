/*
 * Reaches the listener through AdViewCloseListener.adView.adView. The callback runs on this
 * thread, so it must not touch views directly.
 */
package com.priroren.android.sdk;

/**
 * Sends onCloseAd on its own thread when the close button is tapped; skipped without a listener.
 */
class CloseAdReportThread extends Thread {

	final AdViewCloseListener listener;
	
	CloseAdReportThread(AdViewCloseListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		if (listener.adView.adView.adEventListener != null) {
			listener.adView.adView.adEventListener.onCloseAd();
		}
	}
	
}
