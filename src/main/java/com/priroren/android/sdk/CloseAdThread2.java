/*
 * Forwards a close to the dialog's adEventListener on its own thread, if one is set.
 */
package com.priroren.android.sdk;

class CloseAdThread2 extends Thread {
	final HeadAdListener listener;
	CloseAdThread2(HeadAdListener listener) {
		this.listener = listener;
	}
	public void run() {
		if(listener.dialog.adEventListener!=null)
		listener.dialog.adEventListener.onCloseAd();
	}
}
