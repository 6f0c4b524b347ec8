/*
 * Reports a click and then a close to the ad view's event listener on a background thread; nothing
 * happens when no listener is set.
 */
package com.priroren.android.sdk;

class DialogAdClickThread extends Thread {

	final AdViewInstallListener clickListener;
	
	DialogAdClickThread(AdViewInstallListener clickListener) {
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
