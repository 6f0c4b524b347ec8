/*
 * Handles a tap on the waiting ad view. Ads with action type 2 only reveal the center button; any
 * other type frees the icon bitmap, starts the click thread and releases the ad view.
 */
package com.priroren.android.sdk;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class AdViewClickListener implements View.OnClickListener {
    final WaitingAdViewHandler adView;

    AdViewClickListener(WaitingAdViewHandler adView) {
        this.adView = adView;
    }

    public void onClick(View view) {
        if (this.adView.adView.item.getActionType().equals("2")) {
            this.adView.adView.centerButton.setVisibility(View.VISIBLE);
            return;
        } else {
            if (this.adView.adView.icon != null) {
                // The cast requires the icon to be a BitmapDrawable. The bitmap is recycled only
                // when it exists and has not already been recycled.
                Bitmap bitmap = ((BitmapDrawable) adView.adView.icon)
                        .getBitmap();
                if ((bitmap != null) && (!(bitmap.isRecycled()))) {
                    bitmap.recycle();
                    bitmap = null;
                }
                adView.adView.icon.setCallback(null);
                adView.adView.icon = null;
            }
            new AdClickThread3(this).start();
            adView.adView.release();
        }
    }
}
