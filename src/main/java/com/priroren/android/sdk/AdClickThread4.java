/*
 * Runs the ad view's onClickAd callback on a new thread, skipping it when no listener is set.
 */
package com.priroren.android.sdk;

class AdClickThread4 extends Thread {

    final AdFlipper helper;

    AdClickThread4(AdFlipper adFlipper) {
        this.helper = adFlipper;
    }

    @Override
    public void run() {
        if(helper.adView.eventListener != null) {
            helper.adView.eventListener.onClickAd();
        }
    }
}
