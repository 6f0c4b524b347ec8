/*
 * A translucent dialog that keeps the status bar and wraps a WaitingAdView of ad type "2", whose
 * events go to a WaitingAdDialogListener bound to this dialog. Construction needs an Activity
 * context for the screen metrics. show is skipped without a network, the back key dismisses, and
 * each stop starts a WaitingAdDialogCloseThread.
 */
package com.priroren.android.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class WaitingAdDialog extends Dialog {

	LinearLayout layout = null;
	WaitingAdView adView = null;
	
	protected AdEventListener adEventListener = null;

	private Context context;
	int screenWidth = 0;
	int screenHeight = 0;
	float density = 0.0f;

	String adType = null;

	public WaitingAdDialog(Context context) {
		// The non-Fullscreen variant of the translucent theme leaves the status bar visible.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		adType = "2";
		adView = new WaitingAdView(this.context,adType);
		adView.SetAdeventListener(new WaitingAdDialogListener(this));
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		density = dm.density;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		Window dialogWindow = this.getWindow();
		// Dim-behind is flagged, while the attributes below set the dim amount to 0 and alpha to
		// 1.
		dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// 返回背景亮度
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.alpha = 1f;
		lp.dimAmount = 0.0f;
		this.setCanceledOnTouchOutside(true);
		this.getWindow().setGravity(Gravity.CENTER);

		initLayout();
	}

	public void initLayout() {
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		RoundedCornerDrawable bg = new RoundedCornerDrawable(density);
		// Alpha 0 hides the rounded background, leaving only the ad view visible.
		bg.setAlpha(0);
		layout.setBackgroundDrawable(bg);
		layout.setGravity(Gravity.CENTER);
		layout.addView(adView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.setContentView(layout);
	}

	/**
	 * Only stored; the ad view reports to the listener given to it in the constructor.
	 */
	public void SetAdeventListener(AdEventListener eventListener) {
		this.adEventListener = eventListener;
	}

	@Override
	protected void onStop() {
		// A new close thread is started on each stop, whether it came from the back key, an
		// outside touch or the Activity.
		Thread csThread = new WaitingAdDialogCloseThread(this);
		csThread.start();
	}

	@Override
	public void show() {
		// Only a value above 0 shows the dialog; otherwise show returns without displaying it.
		int networkType = AdUtils.getNetworkType(context);
		//存在网络连接时才显示对话框
		if(networkType>0)
		{
			super.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed after dismissing, so the Activity never receives it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
