/*
 * Loads a Priroren full-screen dialog for interstitial ad type 128 and shows it when the core
 * asks. handle resolves the config interface, activity and config center, initialises the SDK,
 * arms a timer and builds the WaitingAdDialog with callbacks: success maps to request success,
 * failure to request failure, close to the closed event, and a click is counted on the
 * interstitial core. showInterstitialAd needs handle to have run first, since it uses the config
 * interface and dialog captured there. requestTimeOut reports failure.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;

import com.priroren.android.sdk.AdEventListener;
import com.priroren.android.sdk.AdManager;
import com.priroren.android.sdk.WaitingAdDialog;
import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.interstitial.AdsMogoInterstitialCore;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;

import java.lang.ref.WeakReference;

public class PrirorenInterstitialAdapter extends AdsMogoAdapter {
	private AdsMogoConfigInterface adsMogoConfigInterface;
	/**
	 * Null until handle builds it for ad type 128; showInterstitialAd treats null as failure.
	 */
	private WaitingAdDialog fullView;
	private AdsMogoConfigCenter configCenter;
	public PrirorenInterstitialAdapter(AdsMogoConfigInterface aconfiginterface,
			Ration ration) {
		super(aconfiginterface, ration);
	}
    
	
	public void handle() {
		L.i("AdsMOGO SDK", "Priroren handle");
		
		// A cleared reference or a missing config center ends handle without a result or timer.
		adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
		if (adsMogoConfigInterface == null)
			return;
		WeakReference<Activity> activityReference = adsMogoConfigInterface.getActivityReference();
		if (activityReference == null)
			return;
		Activity activity = activityReference.get();
		if(activity == null) {
			return;
		}
		
		configCenter = adsMogoConfigInterface.getAdsMogoConfigCenter();
		if (configCenter == null)
			return;
		
		try {
			
			AdManager.getInstance().init(activity, getRation().key);
			// Any other ad type only initialises the SDK and arms no timer.
			if (configCenter.getAdType() == 128){
				// If the full-screen timer throws, the standard timer is armed instead so the
				// request can still time out.
				try{
				startFullTimer();
				}catch(Exception e){
					startTimer();
				}
				fullView = new WaitingAdDialog(activity);
				fullView.SetAdeventListener(new AdEventListener() {

					@Override
					public void onDisplayAdsuccess(int minWidth, int minHeith) {
						L.d_developer("AdsMOGO SDK","Priroren full onDisplayAdsuccess");
						// Success here only means the ad is ready; it is displayed later by
						// showInterstitialAd.
						sendReadyed();

					}

					@Override
					public void onDisplayAdfail() {
						L.d("AdsMOGO SDK","Priroren full onDisplayAdfail");
						sendInterstitialRequestResult(false);
					}

					@Override
					public void onCloseAd() {
						L.d("AdsMOGO SDK","Priroren full onCloseAd");
						 sendInterstitialCloseed(false);
					}

					@Override
					public void onClickAd() {
						L.d("AdsMOGO SDK","Priroren full onClickAd");
						// The core is held weakly; a click after it is collected goes uncounted.
						AdsMogoInterstitialCore core = adsMogoInterstitialCoreReference.get();
						if (core != null) {
							core.countClick(getRation());
						}
					}

				});

			}
		} catch (Exception e) {
			// Any exception during setup is reported as a failed request.
			sendInterstitialRequestResult(false);
			L.e("AdsMOGO SDK", "Priroren err :" + e);
		}
		

	}

	private void sendReadyed() {
		sendInterstitialRequestResult(true);
	}
	
	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "Priroren Time out");
		sendInterstitialRequestResult(false);
	}
	
	
	
	public Ration click() {
		return getRation();
	}

	public void finish() {
		L.d("AdsMOGO SDK","priroren finish");
		AdManager.getInstance().close();
	}
	
	@Override
	public void showInterstitialAd() {
		// With no live activity, or one that is finishing, nothing is shown and nothing is
		// reported.
		WeakReference<Activity> activityReference = adsMogoConfigInterface.getActivityReference();
		if (activityReference == null)
			return;
		Activity activity = activityReference.get();
		if(activity == null) {
			return;
		}
		if(activity.isFinishing()){
			return;
		}
		// The base class is notified before the dialog is shown.
		super.showInterstitialAd();
		if (fullView != null) {
			// If show throws, sendInterstitialShowSucceed is skipped and the request is reported as
			// failed.
			try {
				fullView.show();
				sendInterstitialShowSucceed();
					
			} catch (Exception e) {
				sendInterstitialRequestResult(false);
			}
		} else {
				// No dialog was built, so the show request is reported as failed.
				sendInterstitialRequestResult(false);
		}
	}
	
}
