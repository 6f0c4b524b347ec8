/*
 * Relays ad events for the waiting dialog: success and click go to helper threads, close dismisses
 * the dialog, and failure first reports through a thread and then dismisses.
 */
package com.priroren.android.sdk;

class WaitingAdDialogListener implements AdEventListener {

	final WaitingAdDialog dialog;
	
	WaitingAdDialogListener(WaitingAdDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onDisplayAdsuccess(int width, int height) {
		new AdSuccessThread(this, width, height).start();
	}

	@Override
	public void onDisplayAdfail() {
		new AdFailThread(this).start();
		dialog.dismiss();
	}

	@Override
	public void onCloseAd() {
		dialog.dismiss();
	}

	@Override
	public void onClickAd() {
		new AdClickNotifier(this).start();
	}

}
