/*
 * Runs on its own thread and calls onDisplayAdfail on the HeadAdView's adEventListener, if one is
 * set.
 */
package com.priroren.android.sdk;

class HeadAdFailNotifier extends Thread{
	final HeadAdView headAdView;
	
	HeadAdFailNotifier(HeadAdView headAdView) { 
		this.headAdView = headAdView;
	}

	public void run() {
		if(this.headAdView.adEventListener != null)
			this.headAdView.adEventListener.onDisplayAdfail();
	}
}
