/*
 * Forwards a display success, with the width and height captured at construction, to the dialog's
 * adEventListener on a new thread, skipping it when unset.
 */
package com.priroren.android.sdk;

class DisplaySuccessThread extends Thread {
	private final int width;
	private final int height;
	final HeadAdListener listener;
	DisplaySuccessThread(HeadAdListener listener,int width,int height) {
		this.listener = listener;
		this.width = width;
		this.height = height;
	}
	public void run() {
		if(listener.dialog.adEventListener!=null)
		listener.dialog.adEventListener.onDisplayAdsuccess(width,height);
	}
}
