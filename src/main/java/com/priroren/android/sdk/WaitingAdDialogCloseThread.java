/*
 * Delivers a close event to the dialog's listener from a background thread when a listener is set.
 */
package com.priroren.android.sdk;

class WaitingAdDialogCloseThread extends Thread {

	final WaitingAdDialog dialog;
	
	WaitingAdDialogCloseThread(WaitingAdDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		if (dialog.adEventListener != null) {
			dialog.adEventListener.onCloseAd();
		}
	}
	
}
