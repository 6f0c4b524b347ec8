/*
 * Two callbacks, ontimestart and ontimeover, which HeadAdView and HeadAdDialog hold as
 * timeListener.
 */
package com.priroren.android.sdk;

public interface HeadadtimeListener {

	public void ontimestart();
	
	public void ontimeover();
	
	
	
}
