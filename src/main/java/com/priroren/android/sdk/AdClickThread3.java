/*
 * Runs on its own thread and, when the ad view has an event listener, reports a click and then a
 * close, in that order.
 */
package com.priroren.android.sdk;

class AdClickThread3 extends Thread {

	final AdViewClickListener clickListener;
	
	AdClickThread3(AdViewClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public void run() {
		if (clickListener.adView.adView.adEventListener != null) {
			clickListener.adView.adView.adEventListener.onClickAd();
			clickListener.adView.adView.adEventListener.onCloseAd();
		}
	}
	
}
