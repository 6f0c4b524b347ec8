/*
 * A Drawable that paints two bitmaps loaded from classpath resources: fish.png squeezed into a
 * small square at the bottom-left, and light.png stretched into a band 180 pixels wide. The band
 * moves right by 100 times scale on every draw call, so the animation advances only as often as
 * the drawable is redrawn. Once the band's right edge reaches the width, it jumps past the right
 * side and stays off screen.
 */
package com.priroren.android.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

class FishAnimationDrawable extends Drawable {
	
	public int alpha = 0;
	public int width = 0;
	public int height = 0;
	public float scale = 1;
	/**
	 * Starts one band width to the left, so the band's right edge begins at 0 and it slides in
	 * from off screen.
	 */
	public int offsetX = -180;
	public int offsetY = 0;
    public Canvas canvas = null;

	Bitmap fishBitmap = null;
	Bitmap lightBitmap = null;
	
	public FishAnimationDrawable(int w, int h, float scale) {
		super();
		this.width = w;
		this.height = h;
		this.scale = scale;
		fishBitmap  = BitmapFactory.decodeStream(getClass().getResourceAsStream("/com/priroren/android/sdk/fish.png"));
		lightBitmap = BitmapFactory.decodeStream(getClass().getResourceAsStream("/com/priroren/android/sdk/light.png"));
	}

	
	@Override
	public void draw(Canvas canvas) {
		this.canvas = canvas;
		
        // With scale 2 and height 300, the fish rectangle is (0,250)-(50,300) and each draw moves
        // the band 200 pixels; a scale below 0.04 makes these sizes 0.
        final int heightRate = (int) (25 * this.scale);
        final int widthRate  = (int) (25 * this.scale);
        final int speedRate = (int) (100.0f * this.scale);
		
        Rect src = new Rect();
        Rect des = new Rect();
        src.left = 0;
        src.top = height - heightRate;
        src.right = 0 + widthRate;
        src.bottom = height;

        des.left = offsetX;
        des.top = offsetY;
        des.right = offsetX + 180;
        des.bottom = height;
        offsetX += speedRate;
        // The band is placed before offsetX advances. With width 480, scale 1 and offsetX 200, it
        // draws at 200 and offsetX becomes 300. Because 300+180 reaches 480, offsetX becomes 680,
        // and every later draw snaps it back to 680, off screen.
        if (offsetX + 180 >= this.width) offsetX = this.width + 200;
        
        //Bitmap representation of Fish's Animation frame
        canvas.drawBitmap(fishBitmap, null, src, null);
        
        //Bitmap representation light of Animation frame
        canvas.drawBitmap(lightBitmap, null, des, null);	
	}

	/**
	 * Reported as translucent, so whatever lies behind the drawable is still drawn.
	 */
	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
	
	
	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}
	
	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}
		
}
