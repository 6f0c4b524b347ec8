/*
 * Runs on its own thread and calls onCloseAd on the WaitingAdView's adEventListener, if it is not
 * null.
 */
package com.priroren.android.sdk;

class WaitingAdCloseThread extends Thread{
	final WaitingAdView waitingAdView;
	
	WaitingAdCloseThread(WaitingAdView waitingAdView) { 
		this.waitingAdView = waitingAdView;
	}

	public void run() {
		if(this.waitingAdView.adEventListener != null)
			this.waitingAdView.adEventListener.onCloseAd();
	}
}
