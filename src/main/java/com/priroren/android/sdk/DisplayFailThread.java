/*
 * Forwards a display failure to the dialog's adEventListener on its own thread, if one is set.
 */
package com.priroren.android.sdk;

class DisplayFailThread extends Thread {
	final HeadAdListener listener;
	DisplayFailThread(HeadAdListener listener) {
		this.listener = listener;
	}
	public void run() {
		if(listener.dialog.adEventListener!=null)
		listener.dialog.adEventListener.onDisplayAdfail();
	}
}
