/*
 * Relays HeadAdDialog events to the dialog's adEventListener, each on a new thread, so the
 * receiver runs off the calling thread. Failure, close and click also dismiss the dialog at once;
 * success leaves it open.
 */
package com.priroren.android.sdk;

class HeadAdListener implements AdEventListener {
	final HeadAdDialog dialog;
	HeadAdListener(HeadAdDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onDisplayAdsuccess(int minWidth, int minHeith) {
		new DisplaySuccessThread(this,minWidth,minHeith).start();
	}

	@Override
	public void onDisplayAdfail() {
		new DisplayFailThread(this).start(); 
		if(dialog!=null)
			dialog.dismiss();
	}

	@Override
	public void onCloseAd() {
		new CloseAdThread2(this).start();
		if(dialog!=null)
			dialog.dismiss();
	}

	@Override
	public void onClickAd() {
		new ClickAdThread2(this).start();
		if(dialog!=null)
			dialog.dismiss();
	}

}
