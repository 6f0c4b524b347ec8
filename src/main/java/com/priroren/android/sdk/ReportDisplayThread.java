/*
 * Reports the video ad's display to AdApiClient from a worker thread. Unlike the close variant,
 * the success callback runs only when AdUtils.isRealDevice passes.
 */
package com.priroren.android.sdk;

class ReportDisplayThread extends Thread 
{
	final VideoAdHandler owner;
	ReportDisplayThread(VideoAdHandler videoHandler)
	{
		owner=videoHandler;
	}
	public void run()
	{
		if(AdUtils.isRealDevice(this.owner.videoAd.context))
		{
			AdApiClient.getInstance().reportShow(this.owner.videoAd.context,this.owner.videoAd.adInfo.getCmsId(),this.owner.videoAd.adInfo.getActivityId(),String.valueOf(this.owner.videoAd.playPosition),this.owner.videoAd.adPosition,this.owner.videoAd.adInfo.getStatus()	);
			if (null != this.owner.videoAd.adEventListener) {
				// Passes 300 times density for each side.
				this.owner.videoAd.adEventListener.onDisplayAdsuccess((int) (300 * this.owner.videoAd.density),
						(int) (300 * this.owner.videoAd.density));
			}
		}
	}
}
