package com.priroren.android.sdk;

import android.os.Message;

/**
 * Loader thread: clears the view, waits for the DES key, requests one ad, then posts message 2
 * or 4.
 */
class WaitingAdLoadThread2 extends Thread {
	final WaitingAdView adView;

	WaitingAdLoadThread2(WaitingAdView adView) {

		this.adView = adView;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 1;
		adView.handler.sendMessage(message);
		// Polls at most 61 times at 100 ms, about 6 s. If the DES key is still empty on the
		// last pass, message 4 is sent and no request is made.
		for (int i = 0; i <= 60; i++) {
			if (AdConfig.desKey.equals("")) {
				try {
					sleep(100);
				} catch (InterruptedException e) {
				}
				if (i == 60) {
					message = new Message();
					message.what = 4;
					adView.handler.sendMessage(message);
				}
				continue;
			}
			adView.item = AdApiClient.getInstance().requestWaitingAd(
					adView.getContext(), adView.adKey,
					(int) (300 * adView.density), (int) (300 * adView.density));
			
			
			// downloadOk is set on both paths. The drawable is loaded before message 2 is posted,
			// so the build step finds it.
			if (adView.item == null) {
				Message msg = new Message();
				adView.downloadOk = true;
				msg.what = 4;
				adView.handler.sendMessage(msg);
			} else {
				adView.icon = adView.loadAdImage(adView.item
						.getImageUrl(), adView.item.getCmsId(),adView.item.getActivityId());
				message = new Message();
				adView.downloadOk = true;
				message.what = 2;
				adView.handler.sendMessage(message);
			}
			break;
		}
	}
}
