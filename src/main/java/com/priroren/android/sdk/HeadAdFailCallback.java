/*
 * Runs on its own thread and calls onDisplayAdfail on the HeadAdView's adEventListener, if one is
 * set.
 */
package com.priroren.android.sdk;

class HeadAdFailCallback extends Thread{
	final HeadAdView headAdView;
	
	HeadAdFailCallback(HeadAdView headAdView) { 
		this.headAdView = headAdView;
	}

	public void run() {
		if(this.headAdView.adEventListener != null)
			this.headAdView.adEventListener.onDisplayAdfail();
	}
}
