/*
 * Reaches the app's listener through AdViewTouchListener.adView.adView. Both callbacks run in
 * order on one thread, so onClickAd always comes before onCloseAd.
 */
package com.priroren.android.sdk;

/**
 * Sends onClickAd then onCloseAd on its own thread (after a tap, and once the web dialog is open); skipped
 * without a listener.
 */
class ClickAndCloseThread extends Thread {

	final AdViewTouchListener listener;
	
	ClickAndCloseThread(AdViewTouchListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		if (listener.adView.adView.adEventListener != null) {
			listener.adView.adView.adEventListener.onClickAd();
			listener.adView.adView.adEventListener.onCloseAd();
		}
	}
	
}
