package com.priroren.android.sdk;

import android.os.Message;

class HeadAdFetchThread extends Thread{
	final HeadAdView headAdView;
	
	HeadAdFetchThread(HeadAdView view) {
		this.headAdView = view;
	}

	/**
	 * 等待配置就绪后请求广告，加载图像并显示，然后每秒发送一次倒计时消息，共5次；超时或失败时发送失败消息
	 */
	public void run() {
		Message msg = new Message();
		
		// Message 1 clears the view before anything else happens.
		msg.what = 1;
		headAdView.handler.sendMessage(msg);
		// Up to 31 checks, 200 ms apart, about 6 s, waiting for desKey to become non-empty.
		for(int count = 0; count <= 30; count++){//最多查询31次
			if(AdConfig.desKey == null || AdConfig.desKey.equals("")){
				try{ sleep(200);}catch(InterruptedException ex){}//每200ms查询一次
			}else{
				headAdView.adItem = AdApiClient.getInstance().requestHeadAd(headAdView.getContext(), headAdView.adId, 
						headAdView.screenWidth, headAdView.screenHeight);
				
				// A null ad sends message 4 and ends the thread without retrying.
				if(headAdView.adItem == null){
					Message msg1 = new Message();
					msg1.what = 4;
					headAdView.handler.sendMessage(msg1);
					return;
				}
				// The image loads on this thread before message 2, so case 2 already has
				// adDrawable.
				headAdView.adDrawable = headAdView.loadDrawable(headAdView.adItem.getImageUrl(), headAdView.adItem.getCmsId(), headAdView.adItem.getActivityId());//加载图像
				Message msg2 = new Message();
				msg2.what = 2;
				headAdView.handler.sendMessage(msg2);//显示广告视图
				int time = 0;
				// Five passes, one per second. An interrupted sleep still advances time but sends
				// no tick for that pass.
				while(time < 5){
					try{
						sleep(1000);//默认时间5s
						Message msg3 = new Message();
						msg3.what = 3;
						headAdView.handler.sendMessage(msg3);
					}catch(InterruptedException ex){}
					time++;
				}
				return;
			}
			// The timeout message goes out only after the 31st check also finds no desKey.
			if(count == 30){//超时，执行超时处理
				Message errorMsg = new Message();
				errorMsg.what = 4;
				headAdView.handler.sendMessage(errorMsg);
			}
		}
	}
}
