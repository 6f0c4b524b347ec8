/*
 * Forwards a click to the dialog's adEventListener on its own thread, if one is set.
 */
package com.priroren.android.sdk;

class ClickAdThread2 extends Thread {
	final HeadAdListener listener;
	ClickAdThread2(HeadAdListener listener) {
		this.listener = listener;
	}
	public void run() {
		if(listener.dialog.adEventListener!=null)
		listener.dialog.adEventListener.onClickAd();
	}
}
