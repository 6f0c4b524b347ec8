/*
 * Implemented by apps, for example ExampleActivity's Printer. The SDK's notify threads call these
 * methods off the main thread, so an implementation must post any UI work.
 */
package com.priroren.android.sdk;

/**
 * Callbacks of an ad view or dialog: shown (with its size), failed, closed and clicked.
 */
public interface AdEventListener {

	public void onDisplayAdsuccess(int width, int height);

	public void onDisplayAdfail();

	public void onCloseAd();

	public void onClickAd();
}
