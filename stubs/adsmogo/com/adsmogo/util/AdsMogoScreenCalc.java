// Stand-in for the ad-mediation host's (AdsMogo) screen helper, not its code: density and dp to pixels.
package com.adsmogo.util;

import android.app.Activity;

public class AdsMogoScreenCalc {
	public static double getDensity(Activity activity) {
		return activity.getResources().getDisplayMetrics().density;
	}

	public static int convertToScreenPixels(int dp, double density) {
		return (int) (dp * density + 0.5);
	}
}
