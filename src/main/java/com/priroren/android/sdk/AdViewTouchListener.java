/*
 * Turns a finger lift on the waiting ad into click geometry and an action. It stores how close the
 * lift point was to the image's nearest horizontal and vertical edges, as fractions of 300 dp. For
 * action type 2, the digit that AdConfig.clickType holds for the item's pay mode chooses between a
 * direct click, showing the center button and opening a web dialog. Other action types free the
 * icon and report a click-and-close.
 */
package com.priroren.android.sdk;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

class AdViewTouchListener implements View.OnTouchListener {
    final WaitingAdViewHandler adView;

    AdViewTouchListener(WaitingAdViewHandler adView) {
        this.adView = adView;
    }

    @SuppressWarnings("deprecation")
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_UP, whose value is 1, is handled. Returning true for the earlier events of
        // the gesture keeps the up event coming to this listener.
        if (event.getAction() != 1)
            return true;
        float clickX = event.getX();
        float clickY = event.getY();
        int[] location = new int[2];
        this.adView.adView.imageView.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int leftMost = this.adView.adView.imageView.getLeft();
        int topMost = this.adView.adView.imageView.getTop();
        int rightMost = this.adView.adView.imageView.getRight();
        int bottomMost = this.adView.adView.imageView.getBottom();
        // Keeps the distance to the nearer side: with left 0, right 600 and a touch at x 150, the
        // smaller of 150 and 450 is 150.
        float videoWidth = clickX - leftMost;
        float localVideoWidth = rightMost - clickX;
        if (videoWidth < localVideoWidth)
            localVideoWidth = videoWidth;
        float videoHeight = clickY - topMost;
        float localVideoHeight = bottomMost - clickY;
        if (videoHeight < localVideoHeight)
            localVideoHeight = videoHeight;
        // The numerator and denominator are equal, so the ratio is 1.0 for any nonzero density.
        this.adView.adView.aspectRatio = (300.0F * this.adView.adView.density / (300.0F * this.adView.adView.density));
        // Divides by 300 dp in pixels: at density 2, an edge distance of 150 gives 150 / 600 =
        // 0.25.
        this.adView.adView.clickXRatio = (localVideoWidth / (300.0F * this.adView.adView.density));
        this.adView.adView.clickYRatio = (localVideoHeight / (300.0F * this.adView.adView.density));

        if (this.adView.adView.item.getActionType().equals("2")) {
            // clickType needs at least four characters. Positions 0 to 3 belong to the pay modes
            // cpa, cpc, cpm and cps.
            if (AdConfig.clickType == null)
                return true;
            // Each clause pairs one digit with one pay mode, so only the digit for the item's own
            // mode matters. With clickType 1020, a cpc item reads digit 0 and clicks through
            // directly.
            if (((AdConfig.clickType.charAt(0) == '0') && (this.adView.adView.item
                    .getPayMode().equals("cpa")))
                    || ((AdConfig.clickType.charAt(1) == '0') && (this.adView.adView.item
                    .getPayMode().equals("cpc")))
                    || ((AdConfig.clickType.charAt(2) == '0') && (this.adView.adView.item
                    .getPayMode().equals("cpm")))
                    || ((AdConfig.clickType.charAt(3) == '0') && (this.adView.adView.item
                    .getPayMode().equals("cps")))) {
                new DirectClickThread(this).start();
                adView.adView.release();
                return true;
            } else if (((AdConfig.clickType.charAt(0) == '1') && (this.adView.adView.item
                    .getPayMode().equals("cpa")))
                    || ((AdConfig.clickType.charAt(1) == '1') && (this.adView.adView.item
                    .getPayMode().equals("cpc")))
                    || ((AdConfig.clickType.charAt(2) == '1') && (this.adView.adView.item
                    .getPayMode().equals("cpm")))
                    || ((AdConfig.clickType.charAt(3) == '1') && (this.adView.adView.item
                    .getPayMode().equals("cps")))) {
                // Digit 1 only reveals the center button and leaves the ad on screen.
                this.adView.adView.centerButton.setVisibility(View.VISIBLE);
                return true;
            } else if (((AdConfig.clickType.charAt(0) == '2') && (this.adView.adView.item
                    .getPayMode().equals("cpa")))
                    || ((AdConfig.clickType.charAt(1) == '2') && (this.adView.adView.item
                    .getPayMode().equals("cpc")))
                    || ((AdConfig.clickType.charAt(2) == '2') && (this.adView.adView.item
                    .getPayMode().equals("cpm")))
                    || ((AdConfig.clickType.charAt(3) == '2') && (this.adView.adView.item
                    .getPayMode().equals("cps")))) {
                // Digit 2 opens the target url in a web dialog that closes on an outside touch,
                // and still reports a click-and-close in the background.
                WebAdDialog d = new WebAdDialog(this.adView.adView.context,
                        "web", this.adView.adView.item.getTitle(),
                        this.adView.adView.item.getDescription(),
                        this.adView.adView.item.getTargetUrl(),
                        this.adView.adView.item.getCmsId(),
                        this.adView.adView.item.getActivityId(),
                        this.adView.adView.item.getStatus());

                d.setCanceledOnTouchOutside(true);
                d.show();
                new ClickAndCloseThread(this).start();
                return true;
            } else {
                // A pay mode outside the four, or a digit other than 0 to 2, consumes the touch
                // and does nothing.
                return true;
            }
        } else {
            // Does the same icon cleanup as the click listeners before the click-and-close report
            // and the release.
            if (this.adView.adView.icon != null) {
                Bitmap bitmap = ((BitmapDrawable) adView.adView.icon)
                        .getBitmap();
                if ((bitmap != null) && (!(bitmap.isRecycled()))) {
                    bitmap.recycle();
                    bitmap = null;
                }
                adView.adView.icon.setCallback(null);
                adView.adView.icon = null;
            }
            new ClickAndCloseThread(this).start();
            adView.adView.release();
        }
        return true;
    }
}
