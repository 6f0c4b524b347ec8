/*
 * Stops the video, marks it as not playing, posts message 3 to the ad's handler, then reports the
 * close on a separate thread.
 */
package com.priroren.android.sdk;

import android.view.View;

class StopPlaybackClickListener implements View.OnClickListener {

	final VideoAdHandler handler;
	
	StopPlaybackClickListener(VideoAdHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onClick(View v) {
		handler.videoAd.videoView.stopPlayback();
        handler.videoAd.playing = false;
        handler.videoAd.handler.sendEmptyMessage(3);
        new CloseAdThread(this).start();
	}
	
}
