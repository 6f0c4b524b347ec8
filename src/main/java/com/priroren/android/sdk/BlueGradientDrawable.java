/*
 * Fills a rounded shape with one color, repeated in all three stops of a top-to-bottom gradient.
 */
package com.priroren.android.sdk;

import android.graphics.drawable.GradientDrawable;

public class BlueGradientDrawable extends GradientDrawable {
    public BlueGradientDrawable(float round) {
        super(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                0xff02aeff, 0xff02aeff, 0xff02aeff});
        this.applyCornerRadius(round);
    }

    public void applyCornerRadius(float round) {
        // Each corner's x and y radius is round*5+1, so round 0 still gives a radius of 1.
        setCornerRadii(new float[]{round * 5f + 1, round * 5f + 1, round * 5f + 1, round * 5f + 1,
                round * 5f + 1, round * 5f + 1, round * 5f + 1, round * 5f + 1});
    }
}
