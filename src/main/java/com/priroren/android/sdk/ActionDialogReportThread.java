package com.priroren.android.sdk;

/**
 * Once the web dialog is open, sends onClickAd then onCloseAd on its own thread; skipped without a listener.
 */
class ActionDialogReportThread extends Thread {

	final AdViewTouchListener listener;
	
	ActionDialogReportThread(AdViewTouchListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		if (listener.adView.adView.adEventListener != null) {
			listener.adView.adView.adEventListener.onClickAd();
			listener.adView.adView.adEventListener.onCloseAd();
		}
	}
	
}
