package com.priroren.android.sdk;

class TallySuccessThread extends Thread{
final AdViewHandler owner;
	TallySuccessThread(AdViewHandler adViewHandler) {
		owner = adViewHandler;
	}
	public void run() {
		// Only a completed ad is reported and counted against pending views with the same app key
		// and package name. The listener is notified regardless.
		if (owner.adView.adInfo!=null&&owner.adView.adInfo.completed) {
			AdApiClient.getInstance().reportShow(
					owner.adView.context, owner.adView.adInfo.getAppKey(), owner.adView.adInfo.getPackageName(), "",
					owner.adView.type,owner.adView.adPackage);
			for(int i=0;i<AdManager.getInstance().pendingViews.size();i++)
			{
				if(AdManager.getInstance().pendingViews.get(i).getAppKey().equals(owner.adView.adInfo.getAppKey())
						&&AdManager.getInstance().pendingViews.get(i).getPackageName().equals(owner.adView.adInfo.getPackageName()))
				{
					AdManager.getInstance().pendingViews.get(i).index++;
				}
			}
		}
		if (owner.adView.eventListener!=null)
			owner.adView.eventListener.onDisplayAdsuccess(AdConfig.minWidth,AdConfig.minHeight);
	}
}
