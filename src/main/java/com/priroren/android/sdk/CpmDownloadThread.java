/*
 * A download worker that adds nothing to AdDownloadThread and only passes on the flipper and view.
 */
package com.priroren.android.sdk;

import android.view.View;

/**
 * The cpm direct download: the same steps as AdDownloadThread.
 */
class CpmDownloadThread extends AdDownloadThread {

    CpmDownloadThread(AdFlipper adFlipper, View adView) {
        super(adFlipper, adView);
    }
}
