/*
 * Runs on its own thread and calls onDisplayAdfail on the adView's eventListener, if one is set.
 */
package com.priroren.android.sdk;

class AdViewFailThread extends Thread{
	final AdView adView;
	
	AdViewFailThread(AdView adView) { 
		this.adView = adView;
	}

	public void run() {
		if(this.adView.eventListener != null){//AdEventListener
			this.adView.eventListener.onDisplayAdfail();
		}
	}
}
