/*
 * Handles the install action: it recycles the icon bitmap and detaches the drawable, then starts
 * the dialog click thread and releases the ad view.
 */
package com.priroren.android.sdk;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class AdViewInstallListener implements View.OnClickListener {
    final WaitingAdViewHandler adView;

    AdViewInstallListener(WaitingAdViewHandler adView) {
        this.adView = adView;
    }

    public void onClick(View view) {
        if (this.adView.adView.icon != null) {
            Bitmap bitmap = ((BitmapDrawable) adView.adView.icon)
                    .getBitmap();
            if ((bitmap != null) && (!(bitmap.isRecycled()))) {
                bitmap.recycle();
                bitmap = null;
            }
            adView.adView.icon.setCallback(null);
            // Clearing the callback stops the drawable from asking the view to redraw, and nulling
            // the field drops the view's reference to it.
            adView.adView.icon = null;
        }
        new DialogAdClickThread(this).start();
        adView.adView.release();

    }
}
