/*
 * Full-screen translucent dialog whose only content is a HeadAdView built with adType "1"; the
 * view reports through a HeadAdListener and a HeadAdTimeListener, each wrapping this dialog. The
 * back key is swallowed, so it cannot dismiss the dialog, and show does nothing unless
 * AdUtils.getNetworkType returns more than 0. onStop drops timeListener.
 */
package com.priroren.android.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class HeadAdDialog extends Dialog{
	
	private Context context=null;
	protected AdEventListener adEventListener=null;
	protected HeadadtimeListener timeListener=null;
	long startTime=0;
	String adId=null,adSource=null,adType=null;
	boolean showStatus=true;
	Handler dialogHandler=new HeadAdHandler2(this);

	@Override
	protected void onStop() {
		timeListener=null;
	}

	public HeadAdDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.context = context;
		adType="1";
		HeadAdView adView = new HeadAdView(context,adType);
		adView.SetAdeventListener(new HeadAdListener(this));
		adView.SetHeadadtimeListener(new HeadAdTimeListener(this));
		// requestWindowFeature has to come before setContentView, which would otherwise make it
		// throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(adView);  
		WindowManager.LayoutParams attrs=getWindow().getAttributes();
		attrs.height= WindowManager.LayoutParams.FILL_PARENT;
		attrs.width= WindowManager.LayoutParams.FILL_PARENT;
		getWindow().setAttributes(attrs);
	}
	
	public void SetAdeventListener(AdEventListener l){
		adEventListener=l;
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void show() {
		if(AdUtils.getNetworkType(context)>0)
			super.show();
	}
	public void setShowstatus(boolean showstatus) {
		this.showStatus = showstatus;
	}
	

}
