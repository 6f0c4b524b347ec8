/*
 * Fetches one ad off the UI thread and hands it to the AdView handler. On a run before the view is
 * initialized, if the screen width differs from AdConfig.minWidth, it stores that width, derives
 * AdConfig.minHeight and retryCount, posts message 3 and stops without fetching. Otherwise, given
 * a DES key, it requests an ad and copies its status and detail URL onto the AdView. It then posts
 * message 1, carrying an image for show types 1, 4 and 5, and records the ad in AdManager's
 * pendingViews unless a matching one is already there.
 */
package com.priroren.android.sdk;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.DisplayMetrics;

import java.util.Iterator;

class AdFetchThread extends Thread {
	final AdView adView;
	
	AdFetchThread(AdView adView){
        this.adView = adView;
    }
	
	@Override
	public void run() {
		if(!adView.initialized){
            DisplayMetrics metrics = adView.getResources().getDisplayMetrics();
            // When the stored width already matches, the run falls through to the fetch even if
            // initialized is false.
            if(AdConfig.minWidth!=metrics.widthPixels){
                AdConfig.minWidth = metrics.widthPixels;
                if(metrics.widthPixels < metrics.heightPixels){
                    // Portrait case: a 720x1280 screen gives minHeight 120 and retryCount 1.
                    AdConfig.minHeight = metrics.widthPixels/6;
                    if(metrics.widthPixels < 450){
                        AdConfig.retryCount = 0;
                    }else if(metrics.widthPixels >= 450 && metrics.widthPixels <= 800){
                        AdConfig.retryCount = 1;
                    }else if(metrics.widthPixels > 800){
                        AdConfig.retryCount = 2;
                    }
                }
                // Landscape case: 1280x720 gives minHeight 128 and retryCount 5. A square screen
                // matches neither branch and keeps the old values.
                if(metrics.widthPixels > metrics.heightPixels){
                    AdConfig.minHeight = metrics.widthPixels/10;
                    if(metrics.widthPixels < 450){
                        AdConfig.retryCount = 3;

                    }else if(metrics.widthPixels >= 450 && metrics.widthPixels <= 800){
                        AdConfig.retryCount = 4;
                    }else if(metrics.widthPixels > 800){
                        AdConfig.retryCount = 5;
                    }
                }
                Message msg2 = new Message();
                msg2.what = 3;
                adView.handler.sendMessage(msg2);
                return;
            }
        }
		
		// Without a DES key the thread ends and posts nothing.
		if(AdConfig.desKey==null || AdConfig.desKey.equals("")){
            return;
        }
		AdApiClient apiClient = AdApiClient.getInstance();
		adView.adInfo = apiClient.requestAd(adView.context, adView.type);
		
		if(adView.adInfo==null){
			return;
		}
		
		adView.adPackage = adView.adInfo.getStatus();
		adView.detailUrl = adView.adInfo.getDetailUrl();
		
		// An ad already pending with the same cms id and activity id is posted again but not
		// added twice.
		Iterator iterator = AdManager.getInstance().pendingViews.iterator();
		while(iterator.hasNext()){
			AdInfo temp = (AdInfo) iterator.next();
			if(temp.getCmsId().equals(adView.adInfo.getCmsId()) && temp.getActivityId().equals(adView.adInfo.getActivityId())){
				Drawable d = null;
				// Only show types "1", "4" and "5" load a drawable. Otherwise message 1
				// carries null.
				if(adView.adInfo.getShowType().equals("1") || adView.adInfo.getShowType().equals("4") || adView.adInfo.getShowType().equals("5")){
					d = adView.loadImage(adView.adInfo.getDescription(),adView.adInfo.getCmsId(),adView.adInfo.getActivityId());
				}
				Message msg = new Message();
				msg.what = 1;
				msg.obj = d;
				adView.handler.sendMessage(msg);
				return;
			}
		}
		
		Drawable d = null;
		if(adView.adInfo.getShowType().equals("1") || adView.adInfo.getShowType().equals("4") || adView.adInfo.getShowType().equals("5")){
			
			d = adView.loadImage(adView.adInfo.getDescription(),adView.adInfo.getCmsId(),adView.adInfo.getActivityId());
		}
		
		Message msg = new Message();
		msg.what = 1;
		msg.obj = d;
		adView.handler.sendMessage(msg);
		
		// The ad is added only after message 1 is sent, so a later fetch of the same ad finds it
		// and skips the add.
		AdManager.getInstance().pendingViews.add(adView.adInfo);

	}
}
