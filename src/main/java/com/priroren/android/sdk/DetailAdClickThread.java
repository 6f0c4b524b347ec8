/*
 * Tells the video ad's event listener about a click on a background thread, if a listener is set.
 */
package com.priroren.android.sdk;

class DetailAdClickThread extends Thread {

	final DetailClickListener listener;
	
	DetailAdClickThread(DetailClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		if (listener.handler.videoAd.adEventListener != null) {
			listener.handler.videoAd.adEventListener.onClickAd();
		}
	}
	
}
