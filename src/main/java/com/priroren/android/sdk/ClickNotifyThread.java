/*
 * Started from AdClickListener, whose adView holds the eventListener that gets the click, off the
 * main thread.
 */
package com.priroren.android.sdk;

/**
 * Delivers onClickAd on a worker thread. It does nothing when the adView has no listener.
 */
class ClickNotifyThread extends Thread {
	final AdClickListener owner;

	ClickNotifyThread(AdClickListener listener) { this.owner = listener; }

	public void run() {
		if(this.owner.adView.eventListener != null)
			this.owner.adView.eventListener.onClickAd();
	}
}
