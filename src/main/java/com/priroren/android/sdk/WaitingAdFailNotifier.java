/*
 * Runs on its own thread and calls onDisplayAdfail on the WaitingAdView's adEventListener, if one
 * has been set.
 */
package com.priroren.android.sdk;

class WaitingAdFailNotifier extends Thread{
	final WaitingAdView waitingAdView;
	
	WaitingAdFailNotifier(WaitingAdView waitingAdView) {
		this.waitingAdView = waitingAdView;
	}

	public void run() {
		if(this.waitingAdView.adEventListener != null)
			this.waitingAdView.adEventListener.onDisplayAdfail();
	}
}
