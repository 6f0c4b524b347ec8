/*
 * Closes the waiting ad view: it hides the view first, runs the close report on its own thread,
 * then recycles the icon's bitmap and detaches the drawable.
 */
package com.priroren.android.sdk;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class AdViewCloseListener implements View.OnClickListener {
    final WaitingAdViewHandler adView;

    AdViewCloseListener(WaitingAdViewHandler adView) {
        this.adView = adView;
    }

    public void onClick(View view) {
        // INVISIBLE hides the view but keeps its layout space.
        this.adView.adView.setVisibility(View.INVISIBLE);
        new CloseAdReportThread(this).start();
        if (adView.adView.icon != null) {
            // 清理图片资源
            Bitmap bitmap = ((BitmapDrawable) adView.adView.icon)
                    .getBitmap();
            if ((bitmap != null) && (!(bitmap.isRecycled()))) {
                bitmap.recycle();
                bitmap = null;
            }
            adView.adView.icon.setCallback(null);
            adView.adView.icon = null;
        }

    }
}
