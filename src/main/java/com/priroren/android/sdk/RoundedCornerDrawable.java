/*
 * A drawable filled with three identical white stops from top to bottom, so the whole shape is
 * plain white. Its eight corner radii all equal round * 5 + 1: round 0 gives 1 px corners and
 * round 2 gives 11 px.
 */
package com.priroren.android.sdk;

import android.graphics.drawable.GradientDrawable;

public class RoundedCornerDrawable extends GradientDrawable {
    public RoundedCornerDrawable(float round) {
        super(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                0xffffffff, 0xffffffff, 0xffffffff});
        // Because applyCornerRadius is public, the radii can also be changed after construction.
        this.applyCornerRadius(round);
    }

    /**
     * Every corner uses round * 5 + 1 on both axes, like the gradient siblings.
     */
    public void applyCornerRadius(float round) {
        setCornerRadii(new float[]{round * 5f + 1, round * 5f + 1, round * 5f + 1, round * 5f + 1,
                round * 5f + 1, round * 5f + 1, round * 5f + 1, round * 5f + 1});
    }
}
