/*
 * On a new thread, tells the owner's AdView listener that display failed, or does nothing if there
 * is no listener.
 */
package com.priroren.android.sdk;

class ReportFailThread extends Thread {
	final AdViewHandler owner;
	ReportFailThread(AdViewHandler adViewHandler) {
		owner = adViewHandler;
	}
	public void run() {
		if(owner.adView.eventListener !=null)
			owner.adView.eventListener.onDisplayAdfail();
	}
}
