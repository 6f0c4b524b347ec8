/*
 * Background thread that resets the ad view's background drawable offset to -180 and then sends
 * message 153 to the view's handler 13 times, 100 ms apart, about 1.3 s in all; an interrupt only
 * cuts that one pause short.
 */
package com.priroren.android.sdk;

class BannerAnimThread extends Thread {
    final AdViewHandler owner;

    BannerAnimThread(AdViewHandler owner) {
        super();
        this.owner = owner;
    }


    public void run() {
        this.owner.adView.backgroundDrawable.offsetX = -180;


        for (int i = 0; i < 13; ++i) {
            this.owner.adView.handler.sendEmptyMessage(153);
            try {
                sleep(100L);
            } catch (InterruptedException e) {

                e.printStackTrace();
            }
        }
    }
}
