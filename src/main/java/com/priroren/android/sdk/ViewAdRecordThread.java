package com.priroren.android.sdk;

import android.view.View;

/**
 * The cpm direct download: the same steps as AdDownloadThread.
 */
class ViewAdRecordThread extends AdDownloadThread {

    ViewAdRecordThread(AdFlipper adFlipper, View adView) {
        super(adFlipper, adView);
    }
}
