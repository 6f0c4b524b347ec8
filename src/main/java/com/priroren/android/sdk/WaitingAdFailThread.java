/*
 * Runs on its own thread and calls onDisplayAdfail on the WaitingAdView's adEventListener, if it
 * is set.
 */
package com.priroren.android.sdk;

class WaitingAdFailThread extends Thread{
	final WaitingAdView waitingAdView;
	
	WaitingAdFailThread(WaitingAdView waitingAdView) {
		this.waitingAdView = waitingAdView;
	}

	public void run() {
		if(this.waitingAdView.adEventListener != null)
			this.waitingAdView.adEventListener.onDisplayAdfail();
	}
}
