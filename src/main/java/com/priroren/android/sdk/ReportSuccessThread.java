package com.priroren.android.sdk;

class ReportSuccessThread extends Thread {
	final AdViewHandler owner;
	ReportSuccessThread(AdViewHandler adViewHandler) {
		owner = adViewHandler;
	}
	public void run() {
		// Only a completed ad is reported. Each pending view with the same app key and package
		// name then gets its index advanced. The listener hears success either way.
		if (owner.adView.adInfo!=null&&owner.adView.adInfo.completed) {
			AdApiClient.getInstance().reportShow(
					owner.adView.context, owner.adView.adInfo.getAppKey(), owner.adView.adInfo.getPackageName(), "",
					owner.adView.type,owner.adView.adPackage);
			for(int i=0;i<AdManager.getInstance().pendingViews.size();i++)
			{
				if(AdManager.getInstance().pendingViews.get(i).getAppKey().equals(owner.adView.adInfo.getAppKey())
						&&AdManager.getInstance().pendingViews.get(i).getPackageName().equals(owner.adView.adInfo.getPackageName()))
				{
					AdManager.getInstance().pendingViews.get(i).index ++;
				}
			}
		}
		if (owner.adView.eventListener !=null)
			owner.adView.eventListener.onDisplayAdsuccess(AdConfig.minWidth,AdConfig.minHeight);
	}
}
