/*
 * Handles a tap on the ad overlay the same way the banner listener does. It reads the flipper's
 * current child, which must be exactly an AdImageView, AdTextView or AdItemView, and copies its
 * action type, id, title and link into AdView. Type "2" shows the download button with a
 * DownloadClickListener2, but only while flipping is true. Types "1", "3", "4" and "5" open an
 * AdDetailDialog of kind web, phone, map or coupons, then start an AdClickThread2 that is given
 * this listener.
 */
package com.priroren.android.sdk;

import android.view.View;

class AdOverlayClickListener implements View.OnClickListener {
	/**
	 * AdView whose state this listener writes before any dialog or thread reads it.
	 */
	final AdView adView;
	AdOverlayClickListener(AdView adView){
        this.adView = adView;
    }
	
	@Override
	public void onClick(View v) {
		// Read once; each cast below uses this child, even though the class checks call
		// getCurrentView again.
		View view = adView.flipper.getCurrentView();
		
		if(adView.flipper.getCurrentView().getClass().equals(AdImageView.class)){
			adView.adId = ((AdImageView)view).getTitle();
			adView.actionType = ((AdImageView)view).getActionType();
		}else if(adView.flipper.getCurrentView().getClass().equals(AdTextView.class)){
			adView.adId = ((AdTextView)view).getClickUrl();
			adView.actionType = ((AdTextView)view).getActionType();
		}else if(adView.flipper.getCurrentView().getClass().equals(AdItemView.class)){
			adView.adId = ((AdItemView)view).getPackageName();
			adView.actionType = ((AdItemView)view).getActionType();
		}else{
			return;
		}
		
		if (adView.flipper == null) {
			return;
		}
		
		// For an AdTextView, adTitle comes from getFileName and adLinkUrl from getAdId.
		// ViewTrackThread later splits the file name it reads from the view to name the downloaded
		// file.
		if(adView.flipper.getCurrentView().getClass().equals(AdImageView.class)){				
			adView.actionType = ((AdImageView)view).getActionType();
			((AdImageView)view).getCreateTime();
			adView.adTitle = ((AdImageView)view).getTargetUrl();
			adView.adId = ((AdImageView)view).getTitle();
			adView.adLinkUrl = ((AdImageView)view).getType();
			((AdImageView)view).getUrl();
		}else if(adView.flipper.getCurrentView().getClass().equals(AdTextView.class)){
			adView.actionType = ((AdTextView)view).getActionType();
			((AdTextView)view).getLastUpdate();
			adView.adTitle = ((AdTextView)view).getFileName();
			adView.adId = ((AdTextView)view).getClickUrl();
			adView.adLinkUrl = ((AdTextView)view).getAdId();
			((AdTextView)view).getImageUrl();
		}else if(adView.flipper.getCurrentView().getClass().equals(AdItemView.class)){
			adView.actionType = ((AdItemView)view).getActionType();
			((AdItemView)view).getSize();
			adView.adTitle = ((AdItemView)view).getItemId();
			adView.adId = ((AdItemView)view).getPackageName();
			adView.adLinkUrl = ((AdItemView)view).getCategory();
			((AdItemView)view).getAppKey();
		}else{
			return;
		}
		
		if(view!=null){
			// Codes "1" web, "3" phone, "4" map and "5" coupons each open an AdDetailDialog. Any other
			// code returns before the click thread starts.
			if(adView.actionType.equals("1")){
				String title = adView.adTitle;
				
				AdConfig.setDebug(true);
				AdDetailDialog dialog = new AdDetailDialog(adView.context,"web",title,adView.adId,adView.adLinkUrl,adView.type,adView.offsetA,adView.offsetB,adView.offsetC,adView.adPackage);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}else if(adView.actionType.equals("2")){
				if(!adView.flipping){
					return;
				}
				adView.downloadButton.setVisibility(View.VISIBLE);
				// The new listener gets this one and the tapped view, and the return keeps
				// AdClickThread2 from starting.
				adView.downloadButton.setOnClickListener(new DownloadClickListener2(this,view));
				return;
			}else if(adView.actionType.equals("3")){
				String title = adView.adTitle;
				
				AdConfig.setDebug(true);
				AdDetailDialog dialog = new AdDetailDialog(adView.context,"phone",title,adView.adId,adView.adLinkUrl,adView.type,adView.offsetA,adView.offsetB,adView.offsetC,adView.adPackage);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}else if(adView.actionType.equals("4")){
				String title = adView.adTitle;
				
				AdConfig.setDebug(true);
				AdDetailDialog dialog = new AdDetailDialog(adView.context,"map",title,adView.adId,adView.adLinkUrl,adView.type,adView.offsetA,adView.offsetB,adView.offsetC,adView.adPackage);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}else if(adView.actionType.equals("5")){
				String title = adView.adTitle;
				
				AdConfig.setDebug(true);
				AdDetailDialog dialog = new AdDetailDialog(adView.context,"coupons",title,adView.adId,adView.adLinkUrl,adView.type,adView.offsetA,adView.offsetB,adView.offsetC,adView.adPackage);
				// This dialog keeps its default outside-touch behavior, unlike the others.
				dialog.show();
			}else{
				return;
			}
		}
				
		{
			// Reached only after a dialog was shown for types 1, 3, 4 or 5.
			AdClickThread2 clickThread = new AdClickThread2(this);
			clickThread.start();
		}
	}
}
