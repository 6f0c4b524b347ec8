/*
 * Notifies the AdView's event listener of a failed ad display, skipping when none is set.
 */
package com.priroren.android.sdk;

class AdFailCallbackThread extends Thread{
	final AdView adView;
	AdFailCallbackThread(AdView adView)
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
