package com.priroren.android.sdk;

class AdFailRetryThread  extends Thread 
{
	final AdView adView;
	AdFailRetryThread(AdView adview)
	{
		this.adView=adview;
	}
	public void run()
	{
			if (null != this.adView.eventListener) {
				this.adView.eventListener.onDisplayAdfail();
			}
	}
}
