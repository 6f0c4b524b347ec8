/*
 * Calls onDisplayAdfail on the AdView's event listener from a new thread when one is set.
 */
package com.priroren.android.sdk;

class AdFailThread4 extends Thread
{
	final AdView adView;
	
	AdFailThread4(AdView adView)
	{
		this.adView=adView;
	}
	
	public void run()
	{
		if(this.adView.eventListener != null)
		{
			this.adView.eventListener.onDisplayAdfail();
		}
	}
}
