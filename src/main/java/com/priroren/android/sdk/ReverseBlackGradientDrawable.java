/*
 * Draws the same solid black fill as the top-to-bottom variant but is built BOTTOM_TOP; with three
 * identical stops, the direction does not change how it looks.
 */
package com.priroren.android.sdk;

import android.graphics.drawable.GradientDrawable;

public class ReverseBlackGradientDrawable extends GradientDrawable {
    public ReverseBlackGradientDrawable(float round) {
        super(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{
                0xff000000, 0xff000000, 0xff000000});
        this.applyCornerRadius(round);
    }

    public void applyCornerRadius(float round) {
        // The radius is round*5+1 on every corner axis: round 1 gives 6.
        setCornerRadii(new float[]{round * 5f + 1, round * 5f + 1, round * 5f + 1, round * 5f + 1,
                round * 5f + 1, round * 5f + 1, round * 5f + 1, round * 5f + 1});
    }
}
