/*
 * Loads a Priroren splash dialog and reports its life cycle to the splash core listener. handle
 * resolves the config interface, activity, config center and splash core, initialises the SDK,
 * starts the splash timer and builds a HeadAdDialog whose callbacks map display to sendResult,
 * close to play end and a click to a count on the core. isSend lets only the first load result
 * through; on success the listener is kept so a later close can deliver playEnd. On timeout the
 * listener gets ErrorPlayEnd and the dialog's show status is cleared.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;

import com.priroren.android.sdk.AdEventListener;
import com.priroren.android.sdk.AdManager;
import com.priroren.android.sdk.HeadAdDialog;
import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.splash.AdsMogoSplashCore;
import com.adsmogo.util.L;

import java.lang.ref.WeakReference;

public class PrirorenSplashAdapter extends AdsMogoAdapter {
	private HeadAdDialog headad;
	private Activity activity;
	private AdsMogoConfigInterface adsMogoConfigInterface;
	private AdsMogoConfigCenter configCenter;
	private AdsMogoSplashCore core;
	/**
	 * Set by the first sendResult; later results are dropped.
	 */
	private boolean isSend=false;
	
	public PrirorenSplashAdapter(AdsMogoConfigInterface aconfiginterface, Ration ration) {
		super(aconfiginterface, ration);
		
	}

	public void handle() {
		L.d("AdsMOGO SDK", "priroren splash handle");
		try {
			adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
			if (adsMogoConfigInterface == null)
				return;
			WeakReference<Activity> activityReference = adsMogoConfigInterface.getActivityReference();
			if (activityReference == null)
				return;
			activity = activityReference.get();
			if(activity == null) {
				return;
			}
			configCenter = adsMogoConfigInterface.getAdsMogoConfigCenter();
			if (configCenter == null) {
				return;
			}
			
			// Without a splash core handle stops before initialising the SDK, since clicks are
			// counted there.
			core = adsmogosplashCoreReference.get();
			if(core == null){
				return;
			}
			
			AdManager.getInstance().init(activity, getRation().key);
			startSplashTimer();
			headad = new HeadAdDialog(activity);
			headad.SetAdeventListener(new AdEventListener() {

				@Override
				public void onDisplayAdsuccess(int minWidth, int minHeith) {
					L.d_developer("AdsMOGO SDK","Priroren splash onDisplayAdsuccess");
						sendResult(true);
				}

				@Override
				public void onDisplayAdfail() {
					L.d("AdsMOGO SDK","Priroren splash onDisplayAdfail");
					sendResult(false);
				}

				@Override
				public void onCloseAd() {
					L.d("AdsMOGO SDK","Priroren splash onCloseAd");
					sendPlayEnd();
				}

				@Override
				public void onClickAd() {
					L.d("AdsMOGO SDK","Priroren splash onClickAd");
					// The core is dropped after the first click, so repeated clicks are counted
					// once.
					if(core!=null){
						core.countClick(getRation());
						core = null;
					}
				}

			});

		} catch (Exception e) {
			// Any setup exception counts as a failed load.
			L.e("AdsMOGO SDK", "priroren splash err" + e);
			sendResult(false);
		}
		
	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "priroren splash Time out");
		sendErrorPlayEnd();
		// headad is null if the timeout fires before handle built it.
		if(headad != null){
			headad.setShowstatus(false);
		}
	}

	public Ration click() {
		// Splash clicks are counted in onClickAd through the splash core; this returns null.
		return null;
	}

	public void finish() {
		AdManager.getInstance().close();
		L.d("AdsMOGO SDK", "priroren splash finish");
	}
	/**
	 * Success reports code 108 and keeps the listener for playEnd; failure clears it. For example,
	 * success then close gives requestAdSuccess and then playEnd.
	 */
	public void sendResult(final boolean bool) {
		shoutdownTimer();
		if (adsMogoCoreListener != null && !isSend) {
				if (bool) {
					adsMogoCoreListener.requestAdSuccess(null, 108);
				} else {
					adsMogoCoreListener.requestAdFail(null);
					adsMogoCoreListener = null;
				}
				
				isSend = true;
		}
	}

	/**
	 * Fires playEnd at most once, since the listener is cleared afterwards.
	 */
	public void sendPlayEnd() {
		shoutdownTimer();
		if (adsMogoCoreListener != null) {
			adsMogoCoreListener.playEnd();
			adsMogoCoreListener = null;
		}
	}

	/**
	 * An exception from the listener is logged, and the listener is cleared either way.
	 */
	public void sendErrorPlayEnd() {
		try {
			if (adsMogoCoreListener != null) {
				adsMogoCoreListener.ErrorPlayEnd();
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "priroren splash " + e.getMessage());
		}
		adsMogoCoreListener = null;
	}
	
}
