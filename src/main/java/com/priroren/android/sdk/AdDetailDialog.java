/*
 * Shows a full-screen, translucent, black dialog whose content depends on the type string given to
 * the constructor: a web page, an empty video area, a phone number with a call button, a map page,
 * an install button or a coupon image with a save button. The constructor stores the ad
 * identifiers and click ratios. It builds a RelativeLayout that holds contentLayout and a close
 * button in the top-right corner, then calls one show method. Each show method first clears
 * contentLayout, so a later call replaces earlier content. Listener helpers receive the dialog
 * itself, and the back key walks web history before it closes the dialog.
 */
package com.priroren.android.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

class AdDetailDialog extends Dialog
{	
	Context context = null;
	/**
	 * Set only by showWeb and showMap and null for the other types; onKeyDown reads it to decide
	 * whether the back key navigates history.
	 */
	WebView webView = null;	
	long createTime = 0;
	private ImageButton closeButton = null;
    private LinearLayout 	contentLayout 	= null;
    protected AdEventListener eventListener 	= null;
    String cmsId = null;
    String activityId = null;
    String status = null;
    String publishId = null;
    
    float aspectRatio = 0;
    float clickXRatio = 0;
    float clickYRatio = 0;
    
	public AdDetailDialog(Context context, String type, String url, String cmsId, String activityId, String publishId, float aspectRatio, float clickXRatio, float clickYRatio, String status)
	{
		// Uses the translucent full-screen theme with no title bar. requestWindowFeature below
		// must run before setContentView, or Android rejects it.
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.status = status;
		this.context = context;
		this.createTime = System.currentTimeMillis();
		this.cmsId = cmsId;
		this.activityId = activityId;
		this.publishId = publishId;
		this.aspectRatio = aspectRatio;
		this.clickXRatio = clickXRatio;
		this.clickYRatio = clickYRatio;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		RelativeLayout layout = new RelativeLayout(context);
	    layout.setBackgroundColor(0xFF000000);
	    setContentView(layout);
        
	    // Forces the window to fill the screen in both directions once the content view is set.
	    WindowManager.LayoutParams wmlp = getWindow().getAttributes(); 
	    wmlp.height = WindowManager.LayoutParams.FILL_PARENT;
	    wmlp.width = WindowManager.LayoutParams.FILL_PARENT;
	    getWindow().setAttributes(wmlp);
	    
	    contentLayout = new LinearLayout(context);
	    contentLayout.setOrientation(LinearLayout.VERTICAL);
	    LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
	    contentLayout.setLayoutParams(contentLayoutParams);
	    contentLayout.setGravity(Gravity.CENTER);
	    contentLayout.setBackgroundColor(0xFF000000);
	    
		// An unknown type calls no show method, which leaves only the black area and the close
		// button; a null type throws NullPointerException.
		if (type.equals("web")) {
			showWeb(url);
		}else if (type.equals("video")) {
			showVideo(url);
		}else if (type.equals("phone")) {
			showPhone(url);
		}else if (type.equals("map")) {
			showMap(url);
		}else if (type.equals("appinstall")) {
			showAppInstall(url);
		}else if (type.equals("coupons")) {
			showCoupons(url);
		}

        // Added to the RelativeLayout after contentLayout, so it is drawn on top of the content.
        closeButton = new ImageButton(context);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeButton.setLayoutParams(closeParams);
        closeButton.setBackgroundResource(android.R.drawable.dialog_frame);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setOnClickListener(new CloseAdClickListener(AdDetailDialog.this));

        layout.addView(contentLayout);
        layout.addView(closeButton);
	}
	
	public void setEventListener(AdEventListener listener) {
		this.eventListener = listener;
	}
	
	/**
	 * Each stop starts a new CloseReportThread with this dialog, keeping the close report off the
	 * UI thread.
	 */
	protected void onStop() {
		new CloseReportThread(this).start();
	}

	public void showWeb(String url) {
		LinearLayout linearLayout 					= new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams3 	= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);  	    	
        contentLayout.removeAllViews();
        
        webView = new WebView(context);
        linearLayout.setLayoutParams(layoutParams3);

        // JavaScript, wide viewport and overview mode let a wide page scale down to fit.
        // Navigation goes through AdWebViewClient and file downloads go through
        // AdDownloadListener, each of which is given this dialog.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
                  
        webView.setWebViewClient(new AdWebViewClient(this));
        webView.setDownloadListener(new AdDownloadListener(this));
        contentLayout.addView(linearLayout);
        
    	// The WebView joins a wrapper that is already inside contentLayout, and only then does
    	// loading start.
    	linearLayout.addView(webView, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        webView.loadUrl(url);
	}
	
	public void showVideo(String url) {
		LinearLayout linearLayout = new LinearLayout(context);
        contentLayout.removeAllViews();
		
		contentLayout.addView(linearLayout, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);		
	}
	
	public void showMap(String url) {
		LinearLayout linearLayout = new LinearLayout(context);
		contentLayout.removeAllViews();

	    webView = new WebView(context);
	    linearLayout.addView(webView, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
	    WebSettings settings = webView.getSettings();
	    // Unlike showWeb, map pages use WebLinkClient, have no download listener and keep the
	    // default viewport settings.
	    webView.setWebViewClient(new WebLinkClient(this));
	    settings.setJavaScriptEnabled(true);
	    webView.loadUrl(url);
		contentLayout.addView(linearLayout, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	public void showPhone(String phone) {
		LinearLayout linearLayout = new LinearLayout(context);
		contentLayout.removeAllViews();
		contentLayout.addView(linearLayout, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		TextView text = new TextView(context);
		text.setText(phone);
		
		Button button = new Button(context);
		button.setBackgroundDrawable(new BitmapDrawable(AdView.createRoundedBitmap(200, 100, 9)));
		// CallClickListener gets the dialog and the TextView that holds the number.
		button.setOnClickListener(new CallClickListener(this, text));
		linearLayout.addView(text);
		linearLayout.addView(button);
	}
	
	public void showCoupons(String url) {
		// These weighted wrap-content params apply only to the image; the button is added first,
		// so it sits above the image in the vertical layout.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		ImageView title = new ImageView(context);
		URL coupons = null;
		try {
			coupons = new URL(url);
		} catch (MalformedURLException e) {
		
		}
		title.setLayoutParams(params);
		title.setBackgroundColor(Color.TRANSPARENT);
		// The image is fetched off the UI thread; a URL that does not parse leaves it empty.
		if (coupons != null)
			new CouponImageThread(title, coupons).start();
		
        Button button = new Button(context);
        button.setBackgroundDrawable(new BitmapDrawable(AdView.createRoundedBitmap(200,100,9)));
        button.setText("保存优惠劵");
        // The save button's click is handled by DisableClickListener, which is given this dialog.
        button.setOnClickListener(new DisableClickListener(this));
        layout.addView(button);
        layout.addView(title);

        contentLayout.removeAllViews();
        contentLayout.addView(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	}
	
	public void showAppInstall(String url) {
		LinearLayout linearLayout = new LinearLayout(context);
		contentLayout.removeAllViews();
		contentLayout.addView(linearLayout, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);

		Button button = new Button(context);
		// The button has no text; InstallApkClickListener gets the dialog and the url.
		button.setOnClickListener(new InstallApkClickListener(this, url));
		linearLayout.addView(button);
	}
		
	/**
	 * Resolves filename inside the public Downloads directory. Only when the name ends in .apk, in
	 * any letter case, does it open the system package installer on that file, so "Game.APK"
	 * points at Downloads/Game.APK. Other names do nothing. FLAG_ACTIVITY_NEW_TASK lets
	 * startActivity work when context is not an Activity.
	 */
	public void installApk(String filename){
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + filename);
		if (filename.toLowerCase().endsWith(".apk")) {
			Intent newIntent = new Intent();
			newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			newIntent.setAction(android.content.Intent.ACTION_VIEW);
			newIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			context.startActivity(newIntent);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through WebView history; only when there is no WebView or no earlier
		// page does the default handling close the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
    		webView.goBack();
			return true;
    	}
		return super.onKeyDown(keyCode, event);
	}
}
