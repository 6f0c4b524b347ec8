/*
 * Runs on its own thread and calls timeListener's ontimeover and then adEventListener's
 * onDisplayAdfail, skipping any listener that is null.
 */
package com.priroren.android.sdk;

class HeadAdTimeoutThread extends Thread{
	final HeadAdView headAdView;
	
	HeadAdTimeoutThread(HeadAdView headAdView) { 
		this.headAdView = headAdView;
	}

	public void run() {
		if(this.headAdView.timeListener != null)
			this.headAdView.timeListener.ontimeover();
		if(this.headAdView.adEventListener != null)
			this.headAdView.adEventListener.onDisplayAdfail();
	}
}
