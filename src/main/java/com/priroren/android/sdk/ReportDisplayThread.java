package com.priroren.android.sdk;

class ReportDisplayThread extends Thread 
{
	final VideoHandler owner;
	ReportDisplayThread(VideoHandler videoHandler)
	{
		owner=videoHandler;
	}
	public void run()
	{
		if(AdUtils.isRealDevice(this.owner.videoAd.context))
		{
			AdApiClient.getInstance().reportShow(this.owner.videoAd.context,this.owner.videoAd.adInfo.getAppKey(),this.owner.videoAd.adInfo.getVersion(),new StringBuilder(String.valueOf(this.owner.videoAd.startY)).toString(),this.owner.videoAd.adPosition,this.owner.videoAd.adInfo.getSavePath()	);
			if (null != this.owner.videoAd.adEventListener) {
				this.owner.videoAd.adEventListener.onDisplayAdsuccess((int) (300 * this.owner.videoAd.density),
						(int) (300 * this.owner.videoAd.density));
			}
		}
	}
}
