// Stand-in for the ad-mediation host's (AdsMogo) class of this name, not its code: only the members the
// Priroren adapters use, written from their calls. The host builds an adapter, sets the public references
// below, calls handle(), and its timer calls requestTimeOut() when no result came in time.
package com.adsmogo.adapters;

import android.os.Handler;
import android.os.Looper;

import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.interstitial.AdsMogoInterstitialCore;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.splash.AdsMogoSplashCore;

import java.lang.ref.WeakReference;

public abstract class AdsMogoAdapter {
	public static final long TIMEOUT = 30000, FULL_TIMEOUT = 30000, SPLASH_TIMEOUT = 15000;

	public WeakReference<AdsMogoConfigInterface> adsMogoConfigInterfaceReference;
	public AdsMogoCoreListener adsMogoCoreListener;
	public WeakReference<AdsMogoInterstitialCore> adsMogoInterstitialCoreReference = new WeakReference<AdsMogoInterstitialCore>(null);
	public WeakReference<AdsMogoSplashCore> adsmogosplashCoreReference = new WeakReference<AdsMogoSplashCore>(null);
	private final Ration ration;
	private final Handler timerHandler = new Handler(Looper.getMainLooper());
	private final Runnable timeout = new Runnable() {
		public void run() {
			requestTimeOut();
		}
	};

	public AdsMogoAdapter(AdsMogoConfigInterface configInterface, Ration ration) {
		this.adsMogoConfigInterfaceReference = new WeakReference<AdsMogoConfigInterface>(configInterface);
		this.ration = ration;
	}

	public abstract void handle();

	public abstract void finish();

	public abstract Ration click();

	public Ration getRation() {
		return ration;
	}

	protected void startTimer() {
		startTimer(TIMEOUT);
	}

	protected void startFullTimer() {
		startTimer(FULL_TIMEOUT);
	}

	protected void startSplashTimer() {
		startTimer(SPLASH_TIMEOUT);
	}

	private void startTimer(long ms) {
		shoutdownTimer();
		timerHandler.postDelayed(timeout, ms);
	}

	protected void shoutdownTimer() {
		timerHandler.removeCallbacks(timeout);
	}

	/** Called by the timer when no result came in time. */
	public void requestTimeOut() {
	}

	/** Called by the host to show a prepared interstitial. */
	public void showInterstitialAd() {
	}

	protected void sendInterstitialRequestResult(boolean succeed) {
		shoutdownTimer();
		AdsMogoInterstitialCore core = adsMogoInterstitialCoreReference.get();
		if (core != null)
			core.requestResult(ration, succeed);
	}

	protected void sendInterstitialCloseed(boolean closedByClick) {
		AdsMogoInterstitialCore core = adsMogoInterstitialCoreReference.get();
		if (core != null)
			core.closed(closedByClick);
	}

	protected void sendInterstitialShowSucceed() {
		AdsMogoInterstitialCore core = adsMogoInterstitialCoreReference.get();
		if (core != null)
			core.showSucceed(ration);
	}
}
