/*
 * Reports one impression of the waiting ad on a background thread, passing the item's cms id,
 * activity id, status and the ad key.
 */
package com.priroren.android.sdk;

class AdViewReportThread extends Thread {
    final WaitingAdViewHandler adView;

    AdViewReportThread(WaitingAdViewHandler adView) {
        this.adView = adView;
    }

    public void run() {
        // Nothing is reported when AdUtils.isRealDevice returns false.
        if (AdUtils.isRealDevice(this.adView.adView.context)) {
            AdApiClient.getInstance().reportShow(this.adView.adView.context, this.adView.adView.item.getCmsId(), this.adView.adView.item.getActivityId(), "", this.adView.adView.adKey, this.adView.adView.item.getStatus());
        }
    }
}
