/*
 * Makes one blocking fetch: it opens the stream, decodes it, then hands the bitmap to
 * CouponImageSetter through imageView.post.
 */
package com.priroren.android.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches the coupon image off the UI thread and posts it to the dialog's ImageView. A failed fetch
 * leaves the ImageView empty.
 */
class CouponImageThread extends Thread {
	final ImageView imageView;
	private final URL url;

	CouponImageThread(ImageView imageView, URL url) {
		this.imageView = imageView;
		this.url = url;
	}

	public void run() {
		InputStream is = null;
		try {
			is = url.openStream();
			// decodeStream returns null for data that is not an image, and that null is still
			// posted to the view.
			Bitmap icon = BitmapFactory.decodeStream(is);
			imageView.post(new CouponImageSetter(imageView, icon));
		} catch (IOException e) {
		} finally {
			// The stream is closed whether the fetch succeeded or threw; a failure while closing
			// is ignored.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
