/*
 * Sends empty message 5 to the video ad's handler every half second while playing, stopping after
 * 100 ticks.
 */
package com.priroren.android.sdk;

class TickerThread extends Thread
{
	final VideoAdHandler owner;
	
	TickerThread(VideoAdHandler v)
	{
		owner = v;
	}
	
	@Override
	public void run()
	{
		int realTime = 100;
		
		while(owner.videoAd.playing && realTime > 0)
		{
			realTime--;
			try
			{
				sleep(500);
			}
			catch(InterruptedException exception)
			{
				
			}
			
			owner.videoAd.handler.sendEmptyMessage(5);
		}
	}
}
