/*
 * Fills a rounded shape with a top-to-bottom gradient through three distinct light stops.
 */
package com.priroren.android.sdk;

import android.graphics.drawable.GradientDrawable;

public class LightGradientDrawable extends GradientDrawable {
    public LightGradientDrawable(float round) {
        super(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                0xffffffff, 0xfff4f4f4, 0xfff3f3f3});
        this.applyCornerRadius(round);
    }

    public void applyCornerRadius(float round) {
        // All eight radii, an x and a y for each corner, equal round*5+1.
        setCornerRadii(new float[]{round * 5f + 1, round * 5f + 1, round * 5f + 1, round * 5f + 1,
                round * 5f + 1, round * 5f + 1, round * 5f + 1, round * 5f + 1});
    }
}
