/*
 * Builds and drives the video ad's interface on the handler's thread, choosing the action by
 * message code. Code 1 clears the view. Code 2 builds the whole layout, starts the video and
 * starts a TickerThread. Code 5 updates the remaining-seconds text and stops playback when it
 * reaches zero. Code 3 starts a display report, and code 4 hides the view and reports failure. The
 * views built here are stored in VideoAdView fields, which the listeners and threads created with
 * this handler reach through it.
 */
package com.priroren.android.sdk;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

class VideoAdHandler extends Handler {
	final VideoAdView videoAd;

	VideoAdHandler(VideoAdView videoAdView) {
		videoAd = videoAdView;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		// The default case is listed first but only matches codes with no case of their own. Every
		// case ends with break, so none falls through.
		switch (paramMessage.what) {
		default:
			break;			
		case 1:// 初始化
			videoAd.removeAllViews();
			break;

		/**************************************************
		 * 向广告视图添加视频广告
		 **************************************************/
		case 2:// 初始完毕 显示内容
				// 设置显示
			videoAd.removeAllViews();
			// 设置位置
			videoAd.setGravity(17);
			videoAd.headerLayout = new LinearLayout(videoAd.getContext());
			videoAd.bottomLayout = new LinearLayout(videoAd.getContext());
			videoAd.bottomLayout.setOrientation(0);
			videoAd.bottomLayout.setGravity(21);
			videoAd.contentLayout = new LinearLayout(videoAd.getContext());
			videoAd.contentLayout.setOrientation(0);
			videoAd.contentLayout.setGravity(17);						
			videoAd.controlLayout= new LinearLayout(videoAd.getContext());
			videoAd.controlLayout.setOrientation(0);
			videoAd.controlLayout.setGravity(21);

			// The whole ad is a 300 x 222 dp box with 25 dp margins; at density 1.5 that is 450 x
			// 333 px.
			LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(
					(int) (300 * videoAd.density), (int) (222 * videoAd.density));
			localLayoutParams1.setMargins((int) (25 * videoAd.density),
					(int) (25 * videoAd.density), (int) (25 * videoAd.density),
					(int) (25 * videoAd.density));
			// Header box with the same size as the ad and 1 dp margins. It is applied both to
			// headerLayout itself and when the header is added.
			RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(
					(int) (300 * videoAd.density), (int) (222 * videoAd.density));
			localLayoutParams2.setMargins((int) (1 * videoAd.density),
					(int) (1 * videoAd.density), (int) (1 * videoAd.density),
					(int) (1 * videoAd.density));
			// A 20 dp box pinned to the top right for the close button. The later addView with
			// localLayoutParams5 replaces it, so the button ends up at 25 dp.
			RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(
					(int) (20 * videoAd.density), (int) (20 * videoAd.density));
			localLayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			localLayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			localLayoutParams3.setMargins((int) (5 * videoAd.density),
					(int) (5 * videoAd.density), (int) (5 * videoAd.density),
					(int) (5 * videoAd.density));
			// -2 is WRAP_CONTENT, so these entries size only their height in dp and let the width
			// wrap.
			LinearLayout.LayoutParams localLayoutParams4 = new LinearLayout.LayoutParams(
					-2, (int) (25 * videoAd.density));

			LinearLayout.LayoutParams localLayoutParams5 = new LinearLayout.LayoutParams(
					(int) (25 * videoAd.density), (int) (25 * videoAd.density));
			// The video gets 168 dp of height inside the 222 dp header.
			LinearLayout.LayoutParams localLayoutParams9 = new LinearLayout.LayoutParams(
					-2, (int) (168 * videoAd.density));
			LinearLayout.LayoutParams localLayoutParams10 = new LinearLayout.LayoutParams(-2, (int) (25 * videoAd.density));
			LinearLayout.LayoutParams localLayoutParams11 = new LinearLayout.LayoutParams(
					(int) (25 * videoAd.density), (int) (25 * videoAd.density));
			LinearLayout.LayoutParams localLayoutParams12 = new LinearLayout.LayoutParams(-2, (int) (25 * videoAd.density)); 

			// Replaces the ad view's own layout params with the 300 x 222 dp box.
			videoAd.setLayoutParams(localLayoutParams1);
			videoAd.setBackgroundDrawable(new RoundedCornerDrawable(0.0F));
			videoAd.headerLayout.setBackgroundDrawable(new BlackGradientDrawable(
					0.0F));
			videoAd.headerLayout.setOrientation(1);
			videoAd.headerLayout.setGravity(16);
			videoAd.headerLayout.setLayoutParams(localLayoutParams2);

			videoAd.infoText = new TextView(videoAd.getContext());
			videoAd.infoText.setTextColor(Color.WHITE);
			// Unit 0 is pixels, so 18 dp is scaled by hand.
			videoAd.infoText.setTextSize(0, 18 * videoAd.density);
			videoAd.infoText.setText("");
			//更多信息
			videoAd.iconView = new ImageView(videoAd.getContext());
			// Button images are read as streams from files on the class path, not from Android
			// resources.
			Drawable morebuttonDrawable =  new BitmapDrawable(getClass().getResourceAsStream(
					"/com/priroren/android/sdk/more.png"));
			videoAd.iconView.setBackgroundDrawable(morebuttonDrawable);
			videoAd.titleText = new TextView(videoAd.getContext());
			videoAd.titleText.setTextColor(Color.WHITE);
			videoAd.titleText.setTextSize(0, 18 * videoAd.density);
			videoAd.titleText.setBackgroundColor(Color.BLACK);
			videoAd.titleText.setText("了解更多");
			videoAd.titleText.setOnClickListener(new DetailClickListener(this));
			
			videoAd.closeButton = new Button(videoAd.getContext());
			// The same close image is passed in all four drawable slots.
			Drawable localDrawable1 = StateDrawableFactory.createStateDrawable(
					videoAd.getContext(), new BitmapDrawable(getClass()
							.getResourceAsStream(
									"/com/priroren/android/sdk/close1.png")),
									new BitmapDrawable(getClass()
											.getResourceAsStream(
													"/com/priroren/android/sdk/close1.png")),
									new BitmapDrawable(getClass()
											.getResourceAsStream(
													"/com/priroren/android/sdk/close1.png")),
									new BitmapDrawable(getClass()
											.getResourceAsStream(
													"/com/priroren/android/sdk/close1.png")));
			videoAd.closeButton.setBackgroundDrawable(localDrawable1);
			videoAd.closeButton.setLayoutParams(localLayoutParams3);
			videoAd.closeButton
			.setOnClickListener(new StopPlaybackClickListener(this));
			this.videoAd.videoView = new VideoView(videoAd.getContext()); //屏幕最中心
			// The path is downloadDir and fileName joined with no separator, so downloadDir must
			// end with one.
			videoAd.videoView.setVideoPath(videoAd.downloadDir + videoAd.fileName);
			videoAd.setOnTouchListener(new AdTouchListener(this));
			videoAd.actionButton = new Button(videoAd.getContext());
			Drawable localDrawable3 = new BitmapDrawable(getClass().getResourceAsStream(
					"/com/priroren/android/sdk/btdownload.png"));
			videoAd.actionButton.setBackgroundDrawable(localDrawable3);
			AppTask localAdTask = null;
			AdManager localAdManager = AdManager.getInstance();
			// Looks for the AdManager task whose adKey equals the ad's cmsId and whose sourceUrl
			// equals its target URL. The first match picks the button image and ends the loop.
			// With no match, the download image set above stays.
			for(int i=0;i<localAdManager.getViews().size();i++){
			localAdTask = (AppTask) localAdManager.getViews().get(i);
			if ((localAdTask.adKey.equals(videoAd.adInfo.getCmsId()))&& (localAdTask.sourceUrl.equals(videoAd.adInfo.getTargetUrl()))) {
				// Example: 99 percent with finished set shows the installed image, 99 without
				// finished shows the install image, and 50 shows the downloading image. 99 counts
				// as complete here.
				if (localAdTask.percent >=99) {
					if (localAdTask.finished){
						Drawable localDrawable9=new BitmapDrawable(getClass().getResourceAsStream(
								"/com/priroren/android/sdk/btinstalled.png"));
						videoAd.actionButton.setBackgroundDrawable(localDrawable9);
					}else{
						Drawable localDrawable7=new BitmapDrawable(getClass().getResourceAsStream(
								"/com/priroren/android/sdk/btinstall.png"));
						videoAd.actionButton.setBackgroundDrawable(localDrawable7);
					}
				} else {
					Drawable localDrawable3_1=new BitmapDrawable(getClass().getResourceAsStream(
									"/com/priroren/android/sdk/btdownloading.png"));
					videoAd.actionButton.setBackgroundDrawable(localDrawable3_1);
				}
				break;
			}	
			}
			videoAd.actionButton.setOnClickListener(new ActionClickListener(this));
			// The button gets its image and listener but stays GONE; nothing in this case makes it
			// visible.
			videoAd.actionButton.setVisibility(View.GONE);
			//右上角广告剩余时间，右上角监视动作
			videoAd.bottomLayout.addView(videoAd.infoText,localLayoutParams4);
			videoAd.bottomLayout.addView(videoAd.closeButton,localLayoutParams5);
			//中间视频播放
			videoAd.contentLayout.addView(videoAd.videoView, localLayoutParams9);
			//右下角更多信息
			videoAd.controlLayout.addView(videoAd.iconView,localLayoutParams11);
			videoAd.controlLayout.addView(videoAd.titleText,localLayoutParams12);
			
			// Child order sets the vertical stack: countdown and close row, video, action button,
			// then the more-info row.
			videoAd.headerLayout.addView(videoAd.bottomLayout);
			videoAd.headerLayout.addView(videoAd.contentLayout);
			videoAd.headerLayout.addView(videoAd.actionButton,localLayoutParams10);
			videoAd.headerLayout.addView(videoAd.controlLayout);
			
			videoAd.addView(videoAd.headerLayout, localLayoutParams2);
			// Putting the video surface on top of the window hides any views that overlap it.
			videoAd.videoView.setZOrderOnTop(true);
			videoAd.videoView.setFocusableInTouchMode(true);
			videoAd.videoView.setFocusable(true);
			videoAd.videoView.requestFocus();
			// Playback begins before the ticker thread starts.
			videoAd.videoView.start();
			
			Thread tickerThread = new TickerThread(this);
			tickerThread.start();
			break;
		case 3:
			(new ReportDisplayThread(this)).start();
			break;

		/**************************************************
		 * 更新计时器
		 **************************************************/
		case 5:
			// Nothing happens once the video has stopped, so the close report below starts at most
			// once per playback.
			if (videoAd.videoView!= null && videoAd.videoView.isPlaying()) {
				videoAd.duration = videoAd.videoView.getDuration();
				videoAd.playPosition = videoAd.videoView.getCurrentPosition();
				if (videoAd.infoText != null) {
					// Integer division truncates: with a duration of 15000 ms and a position of
					// 12400 ms the text shows 2, and at 14100 ms it shows 0, so playback is
					// stopped up to a second before the real end.
					int second = (videoAd.duration - videoAd.playPosition) / 1000;
					videoAd.infoText.setText("广告剩余" + second + "秒");
					if (second == 0) {
						videoAd.videoView.stopPlayback();
						videoAd.playing = false;
						Thread thread = new ReportDisplayCloseThread(
								this);
						thread.start();
					}
				}
			}
			break;
		/**************************************************
		 * finish
		 **************************************************/
		case 4:// 获取失败
			// INVISIBLE hides the ad but keeps its space in the parent layout.
			videoAd.setVisibility(View.INVISIBLE);
			if (this.videoAd.adEventListener != null){
				this.videoAd.adEventListener.onDisplayAdfail();
			}
			break;
		}
		// Runs after every case, including unknown codes.
		super.handleMessage(paramMessage);
	}
}
