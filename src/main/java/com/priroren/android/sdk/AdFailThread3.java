/*
 * Reports a display failure to the handler's ad view listener on a background thread, if a
 * listener is set.
 */
package com.priroren.android.sdk;

class AdFailThread3 extends Thread {
	final AdViewHandler handler;
	
	AdFailThread3(AdViewHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void run() {
		if (handler.adView.eventListener != null) {
			handler.adView.eventListener.onDisplayAdfail();
		}
	}
}
