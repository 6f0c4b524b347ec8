/*
 * Reports a failed ad display by calling onDisplayAdfail on the dialog's listener from a new
 * thread, skipping the call when no listener is set.
 */
package com.priroren.android.sdk;

class AdFailThread extends Thread {
	final WaitingAdDialogListener dialogListener;

	AdFailThread(WaitingAdDialogListener dialogListener) {
		this.dialogListener = dialogListener;
	}

	public void run() {
		if (this.dialogListener.dialog.adEventListener != null)
			this.dialogListener.dialog.adEventListener.onDisplayAdfail();
	}
}
