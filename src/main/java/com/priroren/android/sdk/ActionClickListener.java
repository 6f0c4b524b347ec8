/*
 * Handles a tap on the video ad's action: it closes the video ad, and a ClickAdThread then
 * delivers onClickAd.
 */
package com.priroren.android.sdk;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

	final VideoAdHandler handler;
	
	ActionClickListener(VideoAdHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onClick(View v) {
		// The ad is closed before the thread is started.
		handler.videoAd.close();
		new ClickAdThread(this).start();
	}
	
}
