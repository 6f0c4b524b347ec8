/*
 * Reports a successful ad display with the width and height fixed at construction, calling
 * onDisplayAdsuccess on a new thread only when the dialog has a listener.
 */
package com.priroren.android.sdk;

class AdSuccessThread extends Thread {
	private final int height;
	private final int width;
	final WaitingAdDialogListener dialogListener;

	AdSuccessThread(WaitingAdDialogListener dialogListener, int width, int height) {
		this.dialogListener = dialogListener;
		this.width = width;
		this.height = height;
	}

	public void run() {
		if (this.dialogListener.dialog.adEventListener != null)
			this.dialogListener.dialog.adEventListener.onDisplayAdsuccess(this.width, this.height);
	}
}
