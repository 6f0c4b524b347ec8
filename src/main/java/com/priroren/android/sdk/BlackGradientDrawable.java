/*
 * Builds a top-to-bottom gradient from three identical opaque black stops, so it draws as a solid
 * fill with evenly rounded corners.
 */
package com.priroren.android.sdk;

import android.graphics.drawable.GradientDrawable;

public class BlackGradientDrawable extends GradientDrawable {
    public BlackGradientDrawable(float round) {
        super(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                0xff000000, 0xff000000, 0xff000000});
        this.applyCornerRadius(round);
    }

    public void applyCornerRadius(float round) {
        // Eight values, an x and a y radius for each corner, all equal to round*5+1: round 2 gives
        // 11 on every corner.
        setCornerRadii(new float[]{round * 5f + 1, round * 5f + 1, round * 5f + 1, round * 5f + 1,
                round * 5f + 1, round * 5f + 1, round * 5f + 1, round * 5f + 1});
    }
}
