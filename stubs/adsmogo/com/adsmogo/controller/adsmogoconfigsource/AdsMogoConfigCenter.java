// Stand-in for the ad-mediation host's (AdsMogo) config center, not its code: the ad type (2 banner,
// 128 interstitial) and banner size code (0 320x50, 1 468x60, 2 728x90, 3 smart) the adapters read.
package com.adsmogo.controller.adsmogoconfigsource;

public class AdsMogoConfigCenter {
	private final int adType, adSize;

	public AdsMogoConfigCenter(int adType, int adSize) {
		this.adType = adType;
		this.adSize = adSize;
	}

	public int getAdType() {
		return adType;
	}

	public int getAdSize() {
		return adSize;
	}
}
