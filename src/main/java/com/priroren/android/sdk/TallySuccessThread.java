package com.priroren.android.sdk;

class TallySuccessThread extends Thread{
final AdViewHandler owner;
	TallySuccessThread(AdViewHandler adViewHandler) {
		owner = adViewHandler;
	}
	public void run() {
		// Only a completed ad is reported and counted against pending views with the same cms id
		// and activity id. The listener is notified regardless.
		if (owner.adView.adInfo!=null&&owner.adView.adInfo.completed) {
			AdApiClient.getInstance().reportShow(
					owner.adView.context, owner.adView.adInfo.getCmsId(), owner.adView.adInfo.getActivityId(), "",
					owner.adView.type,owner.adView.adPackage);
			for(int i=0;i<AdManager.getInstance().pendingViews.size();i++)
			{
				if(AdManager.getInstance().pendingViews.get(i).getCmsId().equals(owner.adView.adInfo.getCmsId())
						&&AdManager.getInstance().pendingViews.get(i).getActivityId().equals(owner.adView.adInfo.getActivityId()))
				{
					AdManager.getInstance().pendingViews.get(i).index++;
				}
			}
		}
		if (owner.adView.eventListener!=null)
			owner.adView.eventListener.onDisplayAdsuccess(AdConfig.minWidth,AdConfig.minHeight);
	}
}
