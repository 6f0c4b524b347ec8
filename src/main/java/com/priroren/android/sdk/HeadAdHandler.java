/*
 * Turns messages from HeadAdFetchThread into changes to a HeadAdView on the handler's thread.
 * Message 1 clears the view. Message 2 builds a clickable container with the ad image and a
 * countdown label. Message 3 advances the countdown by one tick, and 4 handles failure or timeout.
 * adState counts the ticks and drives the label text.
 */
package com.priroren.android.sdk;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * HeadAd 消息处理
 */
class HeadAdHandler extends Handler{
	final HeadAdView headAdView;
	
	HeadAdHandler(HeadAdView view) {
		this.headAdView = view;
	}
	
	public void handleMessage(Message msg) {
		switch(msg.what){
			case 1://清空视图
				this.headAdView.removeAllViews();//从adview中移除所有子视图
				break;
			case 2://显示广告
				headAdView.removeAllViews();
				headAdView.setLayoutParams(new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.FILL_PARENT, android.widget.FrameLayout.LayoutParams.FILL_PARENT));
				headAdView.container = new RelativeLayout(headAdView.getContext());
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.FILL_PARENT, android.widget.FrameLayout.LayoutParams.FILL_PARENT);
				headAdView.container.setGravity(Gravity.RIGHT);//靠右
				
				headAdView.titleView = new TextView(headAdView.getContext());
				// adState counts elapsed ticks, so at 0 the label shows 5 seconds left.
				headAdView.titleView.setText("广告剩余" + (5 - headAdView.adState) + "秒");
				headAdView.titleView.setTextColor(0xff606366);
				headAdView.titleView.bringToFront();
				
				headAdView.imageView = new ImageView(headAdView.getContext());
				headAdView.imageView.setBackgroundColor(0xffffffff);
				headAdView.imageView.setImageDrawable(headAdView.adDrawable);
				
				headAdView.container.addView(headAdView.imageView, params);
				headAdView.container.addView(headAdView.titleView);//倒计时文字
				headAdView.container.setOnClickListener(new DownloadClickListener(this));//容器点击事件
				headAdView.container.bringToFront();
				headAdView.addView(headAdView.container, params);
				// The countdown-start and display-success callbacks fire only when fromCache is
				// true.
				if(headAdView.fromCache && headAdView.timeListener != null)//通知倒计时开始
					headAdView.timeListener.ontimestart();
				if(headAdView.fromCache && headAdView.adEventListener != null){//通知显示广告成功
					headAdView.adEventListener.onDisplayAdsuccess(headAdView.screenWidth, headAdView.screenHeight);
				}
				break;
			case 3://倒计时
				headAdView.adState++;
				headAdView.titleView.setText("广告剩余" + (5 - headAdView.adState) + "秒");//默认为剩余5秒
				// On the fifth tick, adState reaches 5 and the label shows 0. The impression is
				// reported on real devices only. onCloseAd is skipped while a click has set
				// downloading. adState then goes back to 0, so a later run counts down from 5
				// again.
				if(headAdView.adState >= 5){//倒计时结束，上报数据
					if(AdUtils.isRealDevice(headAdView.context))
						new HeadAdShowReportThread(this).start();
					if(headAdView.timeListener != null)
						headAdView.timeListener.ontimeover();
					if(headAdView.adEventListener != null && !headAdView.downloading)
						headAdView.adEventListener.onCloseAd();
					headAdView.adState = 0;
				}
				headAdView.invalidate();
				break;
			// Sent when the fetch fails or times out: it ends the timer and reports a display
			// failure.
			case 4://超时处理
				if(headAdView.timeListener != null)
					headAdView.timeListener.ontimeover();
				if(headAdView.adEventListener != null)
					headAdView.adEventListener.onDisplayAdfail();
				break;
		}
		super.handleMessage(msg);
	}
	
}
