/*
 * Loads a Priroren banner for the AdsMogo mediation layer and reports the outcome to the core
 * listener. handle resolves the config interface, activity and config center through weak
 * references, initialises the SDK with the ration key, then sizes, starts and centres an AdView in
 * the mogo container. The SDK display callbacks, exceptions and requestTimeOut all go through
 * sendResult, which stops the timer and posts the result on the Handler that handle created. The
 * listener is cleared inside the posted task, so only the first result to run reaches it.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.priroren.android.sdk.AdEventListener;
import com.priroren.android.sdk.AdManager;
import com.priroren.android.sdk.AdView;
import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.L;

import java.lang.ref.WeakReference;

public class PrirorenAdapter extends AdsMogoAdapter {
	private AdView adView;
	/**
	 * Created in handle on the calling thread; sendResult posts every listener callback through
	 * it.
	 */
	private Handler handler;
	private AdsMogoConfigInterface adsMogoConfigInterface;
	private AdsMogoConfigCenter configCenter;
	/**
	 * Set by handle; while it is null, sendResult reports nothing.
	 */
	private Activity activity;
	public PrirorenAdapter(AdsMogoConfigInterface aconfiginterface, Ration ration) {
		super(aconfiginterface, ration);
		
	}

	public void handle() {
		L.i("AdsMOGO SDK", "Priroren handle");
		
		// Any missing link in this chain ends handle silently, before a timer is armed or any
		// result is sent.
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
		if (configCenter == null)
			return;
		handler = new Handler();
		try {

			// The SDK must be initialised with the ration key before an AdView is built.
			AdManager.getInstance().init(activity, getRation().key);
			double density = AdsMogoScreenCalc.getDensity(activity);
	
			  // The banner path runs only for ad type 2; the timer is armed first so a load that
			  // never calls back ends in requestTimeOut.
			  if (configCenter.getAdType() == 2) {
					startTimer();
					int screenwidth=0,screenheight=0;
					// Size codes 0, 1 and 2 pass 320x50, 468x60 and 728x90 with the device density
					// to the converter; code 3 and any unknown code leave both at zero.
					if (configCenter.getAdSize() == 0) {
						screenwidth = AdsMogoScreenCalc.convertToScreenPixels(320,density);
						screenheight = AdsMogoScreenCalc.convertToScreenPixels(50, density);
					} else if (configCenter.getAdSize() == 1) {
						screenwidth = AdsMogoScreenCalc.convertToScreenPixels(468,density);
						screenheight = AdsMogoScreenCalc.convertToScreenPixels(60, density);

					} else if (configCenter.getAdSize() == 2) {
						screenwidth = AdsMogoScreenCalc.convertToScreenPixels(728,density);
						screenheight = AdsMogoScreenCalc.convertToScreenPixels(90, density);
					} else if (configCenter.getAdSize() == 3) {
						screenwidth=0;//Smart
						screenheight=0;//Smart
					} 
					// Both zero selects the AdView constructor that takes no dimensions.
					if(screenwidth==0 && screenheight==0 ){//adaptive//智能尺寸
						adView = new AdView(activity);
					}
					else {
						 L.e("AdsMOGO SDK", screenwidth + " " + screenheight);
						adView = new AdView(activity, screenwidth, screenheight);
					}
					adView.Start();
					adView.SetAdeventListener(new AdEventListener() {
						
						@Override
						public void onDisplayAdsuccess(int minWidth,int minHeith) {
							L.d_developer("AdsMOGO SDK","Priroren banner onDisplayAdsuccess");
							// sendResult only posts, so the core listener hears of success on the
							// handler's thread, whatever thread this callback runs on.
							sendResult(true, adView);
							if(adView!=null){
								adView.Stop();
								
							}
							
						}

						@Override
						public void onDisplayAdfail() {
							L.d("AdsMOGO SDK","Priroren banner onDisplayAdfail");
							// adView is passed to the listener whether or not it already holds an
							// ad.
							sendResult(false, adView);
							
						}

						@Override
						public void onCloseAd() {
							L.d("AdsMOGO SDK","Priroren banner onCloseAd");
							
						}

						@Override
						public void onClickAd() {
							L.d("AdsMOGO SDK","Priroren banner onClickAd");
							
						}

					});
					// Wrap-content size with centring keeps the converted pixel size in the middle
					// of the container.
					RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					adsMogoConfigInterface.addMogoView(adView, bannerParams);
					
			}
		} catch (Exception e) {
			// adView may still be null here if the exception came before it was built.
			sendResult(false, adView);
			L.e("AdsMOGO SDK", "Priroren err :" + e);
		}
		



	}

	/**
	 * Stops the timer, then posts success (code 99) or failure to adsMogoCoreListener; it does
	 * nothing if the activity is null or finishing.
	 */
	private void sendResult(final boolean isSucceed,final ViewGroup adView) {
		shoutdownTimer();
		if(activity == null){
			return ;
		}
		if (!activity.isFinishing()) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					if (adsMogoCoreListener != null) {
						if (!isSucceed) {
							adsMogoCoreListener.requestAdFail(adView);
						} else {
							adsMogoCoreListener.requestAdSuccess(adView, 99);
						}
					}
					
					// Clearing after delivery makes later posts no-ops: a timeout that follows a
					// success finds a null listener.
					adsMogoCoreListener = null;	
				}
			});
		} 
	}
	@Override
	public void requestTimeOut() {
		// Timeout is reported as failure with whatever view exists, which is null if handle never
		// built one.
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "Priroren Time out");
		sendResult(false, adView);
		
	}
	
	public Ration click() {
		return getRation();
	}

	public void finish() {
		L.d("AdsMOGO SDK","priroren finish");
			// Closes the instance from AdManager.getInstance, which the interstitial and splash
			// adapters also initialise and close.
			AdManager.getInstance().close();
	}
	
	

}
