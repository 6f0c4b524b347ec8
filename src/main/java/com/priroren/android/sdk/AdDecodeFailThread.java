/*
 * Reports onDisplayAdfail to the AdView's listener on a new thread; nothing happens when no
 * listener is set.
 */
package com.priroren.android.sdk;

class AdDecodeFailThread  extends Thread 
{
	final AdView adView;
	AdDecodeFailThread(AdView adview)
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
