package com.priroren.android.sdk;

class TickerThread extends Thread
{
	final VideoHandler owner;
	
	TickerThread(VideoHandler v)
	{
		owner = v;
	}
	
	@Override
	public void run()
	{
		int realTime = 100;
		
		while(owner.videoAd.firstShow && realTime > 0)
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
