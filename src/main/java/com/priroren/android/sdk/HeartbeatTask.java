/*
 * Sends one heartbeat per run through AdApiClient using AdManager's context. Repeated heartbeats
 * need something outside this class to schedule it.
 */
package com.priroren.android.sdk;

public class HeartbeatTask implements Runnable {
	@Override
	public void run() {
		// No heartbeat is sent until the DES key is set. Null and empty both count as unset.
		if (AdConfig.desKey == null || AdConfig.desKey.equals("")) {			
			return;
		}
		AdApiClient.getInstance().sendHeartbeat(AdManager.getInstance().context);
	}

}
