/*
 * On a background thread, reports the closing of the ad detail dialog as a click carrying how long
 * the dialog lived, then calls its listener's onCloseAd.
 */
package com.priroren.android.sdk;

class CloseReportThread extends Thread {
    final AdDetailDialog dialog;

    CloseReportThread(AdDetailDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        if (AdUtils.isRealDevice(this.dialog.context)) {
            // The lifetime is in milliseconds: a dialog created at 1000 and closed at 4500 sends
            // 3500.
            AdApiClient.getInstance().reportClick(this.dialog.context, this.dialog.cmsId, this.dialog.activityId, String.valueOf(System.currentTimeMillis() - this.dialog.createTime), this.dialog.publishId, this.dialog.aspectRatio, this.dialog.clickXRatio, this.dialog.clickYRatio, this.dialog.status );
            // The listener call sits inside the real-device check, so it is skipped when that
            // check fails.
            if (this.dialog.eventListener != null)
                this.dialog.eventListener.onCloseAd();
        }
    }
}
