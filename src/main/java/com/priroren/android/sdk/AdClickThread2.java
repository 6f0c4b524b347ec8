/*
 * Runs on its own thread and calls onClickAd on the owner's adView eventListener, if one is set.
 */
package com.priroren.android.sdk;

class AdClickThread2 extends Thread{
	final AdOverlayClickListener owner;
	
	AdClickThread2(AdOverlayClickListener listener) { this.owner = listener; }

	public void run() {
		if(this.owner.adView.eventListener != null)
			this.owner.adView.eventListener.onClickAd();
	}
}
