package com.priroren.android.sdk;

public class AdConfigLoadRunnable implements Runnable {
	@Override
	public void run() {
		// No heartbeat is sent until the user agent is set. Null and empty both count as unset.
		if (AdConfig.userAgent == null || AdConfig.userAgent.equals("")) {			
			return;
		}
		AdApiClient.getInstance().sendHeartbeat(AdManager.getInstance().context);
	}

}
