/*
 * Prepares a VideoAdView on a background thread. It first posts message 1 to the view's handler,
 * then waits for AdConfig.desKey to become non-empty. Once the key is set, it requests a video ad,
 * tries to download it, and posts 2 on success or 4 on any failure.
 */
package com.priroren.android.sdk;

import android.os.Message;

class InitTask extends Thread {

	final VideoAdView videoAd;
	
	InitTask(VideoAdView imageAdView) {
		videoAd = imageAdView;
	}
	
	public void run() {
		//初始化本属性
		Message msg = new Message();
		msg.what = 1;
		videoAd.handler.sendMessage(msg);
		//请求广告，展示
		for (int i=0;i<=60;i++){
			if (!AdConfig.desKey.equals("")){
				videoAd.adInfo = AdApiClient.getInstance().requestVideoAd(videoAd.getContext(),videoAd.adPosition,(int)(300 * videoAd.density),(int)(300 * videoAd.density));
				// playable is set true on both the 2 and the 4 path after a request, so the
				// handler sees it either way.
				if(videoAd.adInfo == null){
					msg = new Message();
					videoAd.playable = true;
					msg.what = 4;
					videoAd.handler.sendMessage(msg);
				}else{
					if (videoAd.checkAndDownload(videoAd.adInfo.getVideoUrl(), videoAd.adInfo.getCmsId(), videoAd.adInfo.getActivityId())){
						msg = new Message();
						videoAd.playable = true;
						msg.what = 2;
						videoAd.handler.sendMessage(msg);
					}else{
						msg = new Message();
						videoAd.playable = true;
						msg.what = 4;
						videoAd.handler.sendMessage(msg);	
					}
				}
				break;
			}else{
				try {
					Thread.sleep(100);//休眠100毫秒,等待UA赋值
				} catch (InterruptedException e) {}
				// When the key never arrives, 4 is posted but playable is left unchanged.
				if (i == 60){
					msg = new Message();
					msg.what = 4;
					videoAd.handler.sendMessage(msg);	
				}
			}
		}
	}
}
