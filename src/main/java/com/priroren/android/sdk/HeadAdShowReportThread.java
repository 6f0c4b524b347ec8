/*
 * Sends the show report on a separate thread, and only for ads taken from cache. It reads the cms
 * id, activity id, status and ad id from the handler's headAdView and always passes an empty
 * string as the third id argument.
 */
package com.priroren.android.sdk;

/**
 * Reports a show only for ads that came from cache. Otherwise it does nothing.
 */
class HeadAdShowReportThread extends Thread{
	final HeadAdHandler owner;
	
	HeadAdShowReportThread(HeadAdHandler handler) { this.owner = handler; }

	public void run() {
		AdApiClient api = AdApiClient.getInstance();
		if(owner.headAdView.fromCache){
			api.reportShow(owner.headAdView.context, owner.headAdView.adItem.getCmsId(), owner.headAdView.adItem.getActivityId(), "", owner.headAdView.adId,owner.headAdView.adItem.getStatus());
		}
	}
}
