package com.priroren.android.sdk;

class AdFailThread extends Thread {
	final WaitingAdDialogListener dialogListener;

	AdFailThread(WaitingAdDialogListener dialogListener) {
		this.dialogListener = dialogListener;
	}

	/**
	 * onDisplayAdfail runs on this thread and is skipped when no listener is set.
	 */
	public void run() {
		if (this.dialogListener.dialog.listener != null)
			this.dialogListener.dialog.listener.onDisplayAdfail();
	}
}
