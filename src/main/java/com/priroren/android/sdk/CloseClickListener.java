package com.priroren.android.sdk;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final VideoHandler handler;
	
	CloseClickListener(VideoHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onClick(View v) {
		// The ad is closed before the thread is started.
		handler.videoAd.close();
		new ClickAdThread(this).start();
	}
	
}
