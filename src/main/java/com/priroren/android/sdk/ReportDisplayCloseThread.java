package com.priroren.android.sdk;

class ReportDisplayCloseThread extends Thread 
{
	final VideoHandler owner;
	ReportDisplayCloseThread(VideoHandler videoHandler)
	{
		owner =videoHandler;
	}
	public void run()
	{
		if(AdUtils.isRealDevice(this.owner.videoAd.context))
		{
			AdApiClient.getInstance().reportShow(this.owner.videoAd.context, this.owner.videoAd.adTextView.getLastUpdate(),this.owner.videoAd.adTextView.getDownloadPath(),new StringBuilder(String.valueOf(this.owner.videoAd.displayCount)).toString(),this.owner.videoAd.adKey,this.owner.videoAd.adTextView.getClickUrl());
		}
		
		if (null != this.owner.videoAd.listener) {
			this.owner.videoAd.listener.onDisplayAdsuccess((int) (300 * this.owner.videoAd.scale),
					(int) (300 * this.owner.videoAd.scale));
			this.owner.videoAd.listener.onCloseAd();
		}
	}
}
