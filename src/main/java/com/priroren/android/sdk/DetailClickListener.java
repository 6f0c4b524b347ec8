package com.priroren.android.sdk;

import android.view.View;

class DetailClickListener implements View.OnClickListener {

	final VideoAdHandler handler;
	
	DetailClickListener(VideoAdHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onClick(View v) {
		// Type "2" shows the prompt and keeps the ad open. Other types report the click on a
		// thread and close. getActionType must be non-null.
		if (handler.videoAd.adInfo.getActionType().equals("2")) {
        	handler.videoAd.actionButton.setVisibility(View.VISIBLE);
        } else {
        	new DetailAdClickThread(this).start();
        	handler.videoAd.close();
        }
	}
	
}
