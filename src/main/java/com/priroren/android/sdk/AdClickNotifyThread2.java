/*
 * Forwards an ad click to the head ad view's event listener on a separate thread, doing nothing
 * when no listener is set.
 */
package com.priroren.android.sdk;

class AdClickNotifyThread2 extends Thread {
	final DownloadClickListener listener;
	
	AdClickNotifyThread2(DownloadClickListener listener) {
		this.listener = listener;
	}
	
	@Override 
	public void run() {
		if (listener.owner.headAdView.adEventListener != null) {
			listener.owner.headAdView.adEventListener.onClickAd();
		}
	}
	
}
