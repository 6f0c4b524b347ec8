package com.priroren.android.sdk;

class RecordSuccessThread extends Thread {
	final AdViewHandler owner;
	RecordSuccessThread(AdViewHandler adViewHandler) {
		owner = adViewHandler;
	}
	public void run() {
		// A show is reported only for a completed ad. Pending views matching both cms id and
		// activity id get their index bumped. Success is signalled even when nothing was
		// reported.
		if (owner.adView.adInfo!=null&&owner.adView.adInfo.completed) {
			AdApiClient.getInstance().reportShow(
					owner.adView.context, owner.adView.adInfo.getCmsId(), owner.adView.adInfo.getActivityId(),"",
					owner.adView.type,owner.adView.adPackage);
			for(int i=0;i<AdManager.getInstance().pendingViews.size();i++)
			{
				if(AdManager.getInstance().pendingViews.get(i).getCmsId().equals(owner.adView.adInfo.getCmsId())
						&&AdManager.getInstance().pendingViews.get(i).getActivityId().
						equals(owner.adView.adInfo.getActivityId()))
				{
					AdManager.getInstance().pendingViews.get(i).index ++;
				}
			}
		}
		if (owner.adView.eventListener !=null)
			owner.adView.eventListener.onDisplayAdsuccess(AdConfig.minWidth,AdConfig.minHeight);
	}
	
}
