package com.priroren.android.sdk;

/**
 * Reports a show only for ads that came from cache. Otherwise it does nothing.
 */
class ReportClickThread extends Thread{
	final HeadAdHandler owner;
	
	ReportClickThread(HeadAdHandler handler) { this.owner = handler; }

	public void run() {
		AdApiClient api = AdApiClient.getInstance();
		if(owner.headAdView.fromCache){
			api.reportShow(owner.headAdView.context, owner.headAdView.adItem.getLbsKey(), owner.headAdView.adItem.getLbsValue(), "", owner.headAdView.adId,owner.headAdView.adItem.getPhoneNumber());
		}
	}
}
