/*
 * Built by CouponImageThread and run through imageView.post, so setImageBitmap happens on the
 * thread that owns the view.
 */
package com.priroren.android.sdk;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Sets the fetched coupon image on the UI thread.
 */
class CouponImageSetter implements Runnable {
	final ImageView imageView;
	private final Bitmap icon;

	CouponImageSetter(ImageView imageView, Bitmap icon) {
		this.imageView = imageView;
		this.icon = icon;
	}

	public void run() {
		imageView.setImageBitmap(icon);
	}
}
