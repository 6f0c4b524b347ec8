/*
 * Static helpers with no fields. Each call builds its own cipher and date format, so callers on
 * different threads share nothing.
 */
package com.priroren.android.sdk;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers of the request protocol and the views: DES of the request data, the time field, distances
 * and the bitmap shown by an image view.
 */
class CommonUtils {

	/**
	 * DES/ECB/PKCS5Padding keyed with the first 8 bytes of key; the result is Base64 (NO_WRAP), the
	 * text of the "d" form field. The stand-in server decrypts the same way.
	 */
	static String encryptDes(String key, byte[] data) throws Exception {
		byte[] k = new byte[8];
		// The key must be at least 8 bytes in UTF-8, or arraycopy throws; bytes after the eighth
		// are ignored.
		System.arraycopy(key.getBytes("UTF-8"), 0, k, 0, 8);
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DES"));
		return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
	}

	/** The "time" field of a request: local time as yyyyMMddHHmmss. */
	static String currentTimestamp() {
		// Uses the device's time zone; 14:05:09 on a given day ends in "140509".
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/** Distance in metres between two points given as (lat, lon). */
	static double distanceBetween(double lat1, double lon1, double lat2, double lon2) {
		float[] results = new float[1];
		Location.distanceBetween(lat1, lon1, lat2, lon2, results);
		// Location.distanceBetween writes the distance into results[0]; the array only needs to
		// hold that one value.
		return results[0];
	}

	/** The bitmap of the view's background (the ad image is set as background), or null. */
	static Bitmap getImageViewBitmap(AdImageView view) {
		Drawable drawable = view.getBackground();
		// Any other drawable, or no background at all, gives null.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		return null;
	}
}
