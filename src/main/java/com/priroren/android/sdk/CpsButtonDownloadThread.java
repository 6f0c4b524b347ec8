/*
 * A download worker built from a DownloadButtonListener2. It gives AdDownloadThread that
 * listener's owner flipper together with the ad view.
 */
package com.priroren.android.sdk;

import android.view.View;

/**
 * The cps download button's worker: the same steps as AdDownloadThread, on the listener's flipper.
 */
class CpsButtonDownloadThread extends AdDownloadThread {

    CpsButtonDownloadThread(DownloadButtonListener2 listener, View adView) {
        super(listener.owner, adView);
    }
}
