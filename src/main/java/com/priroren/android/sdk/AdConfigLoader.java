/*
 * Fetches the ad configuration through AdApiClient, copies the response into AdConfig's static
 * fields and restarts AdManager's timer. On a null response AdConfig keeps its previous values and
 * initialized is not touched, but the timer is still started.
 */
package com.priroren.android.sdk;

import java.util.concurrent.TimeUnit;

public class AdConfigLoader implements Runnable {

	@Override
	public void run() {
		try {
			AdInfo2 res = AdApiClient.getInstance().requestConfig(AdManager.getInstance().context);
			if(res != null) {
				AdConfig.downloadTime = res.getStatus();
				AdConfig.cycleTime = res.getWidth();
				AdConfig.heartbeatInterval = res.getDuration();
	            // Boolean.parseBoolean gives true only for "true" in any letter case; any other
	            // cmsId, null included, turns push off.
	            AdConfig.pushEnabled = Boolean.parseBoolean(res.getCmsId());
	            AdConfig.desKey = res.getDescription();
	            AdConfig.webVersion = res.getUrl();
	            AdConfig.canShow = res.isReady();
	            AdConfig.clickType = res.getLocalPath();
	            AdConfig.initialized = true;
	            // Stopped here so that the start in the finally block runs with the
	            // heartbeatInterval just loaded.
	            AdManager.getInstance().stopTimer();
			}
		} finally {
			// Runs even when the request throws, so the timer is always restarted with a period of
			// AdConfig.heartbeatInterval ms.
			AdManager.getInstance().startTimer(0L, AdConfig.heartbeatInterval, TimeUnit.MILLISECONDS);
		}
	}

}
