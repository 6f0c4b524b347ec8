/*
 * View that loads one ad and acts on a tap. Each constructor ends in initAd, which either posts
 * message 4 to HeadAdHandler when AdUtils.getNetworkType returns -1 or starts HeadAdFetchThread
 * with this view. loadDrawable fetches the ad image, reusing or writing a copy under imageDir on
 * external storage, and starts HeadAdFailCallback, HeadAdFailThread or HeadAdFailNotifier on its
 * failure paths. handleAdClick reads adItem and, according to its token, opens a detail dialog,
 * the download list or a web dialog, or starts a download thread. adEventListener is handed to
 * every dialog it opens.
 */
package com.priroren.android.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class HeadAdView extends RelativeLayout {
    
	protected AdEventListener adEventListener=null;
	protected HeadadtimeListener timeListener=null;
	
	Context context;
	RelativeLayout container = null;
	int screenWidth = 600,screenHeight = 800;
	/**
	 * loading is cleared when initAd finds a network type of -1 or when loadDrawable hits an
	 * IOException. fromCache is set on a cache hit and also when an IOException follows a
	 * successful decode.
	 */
	boolean loading = true,fromCache=false,downloading=false;
	Drawable adDrawable = null;
	int adState=0;	
	public HeadAdInfo adItem = null;
	Animation showAnimation = null,hideAnimation = null;
	private int gravity = Gravity.RIGHT;
	TextView titleView=null;
	ImageView imageView=null;
	
	String adType=null;
	
	/**
	 * adId starts as "1", is overwritten by the String constructor and is passed to each
	 * AdDetailDialog that handleAdClick opens.
	 */
	String targetUrl=null,cmsId=null,activityId=null,appName=null,adId="1";
	String downloadDir="/sdcard/adarrivedownload/";//默认下载目录
	String imageDir="/sdcard/adarrivedownload/image/";//默认图片下载目录
	
	public HeadAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAd();
        setVisibility(View.VISIBLE);
    }
	
	public HeadAdView(Context context, AttributeSet attrs, int style) {
        super(context, attrs,style);
        this.context = context;
        initAd();
        setVisibility(View.VISIBLE);
    }
    
    /**
     * HeadAdDialog passes its adType "1" here, so that value ends up in adId.
     */
    public HeadAdView(Context context,String adId) {
        super(context);
        this.context=context;
        this.adId=adId;
        initAd();
        setVisibility(View.VISIBLE);
    }
    
    public HeadAdView(Context context,int gravity) {
        super(context);        
        this.context=context;
        // If we get an invalid gravity, we want to keep using the default
        // value (RIGHT). So, we should do this check.
        if (gravity == Gravity.RIGHT || gravity == Gravity.LEFT
                || gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.FILL_VERTICAL
                || gravity == Gravity.CENTER_HORIZONTAL || gravity == Gravity.FILL_HORIZONTAL
                || gravity == Gravity.CENTER || gravity == Gravity.FILL 
                || gravity == Gravity.TOP|| gravity == Gravity.BOTTOM
                || gravity == Gravity.CLIP_HORIZONTAL || gravity == Gravity.CLIP_VERTICAL) {
            // Only a value equal to one of the listed constants is kept, so a combination such as
            // TOP|LEFT falls back to RIGHT.
            this.gravity = gravity;
        }        
        initAd();
        setVisibility(View.VISIBLE);
    }
  
    
    
    
    private void initAd(){
    	DisplayMetrics dm = this.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels; 
		screenHeight = dm.heightPixels;
		
		// A network type of -1 skips the fetch: loading is cleared and message 4 goes to handler
		// at once.
		if(AdUtils.getNetworkType(context)==-1){
			loading = false;
			Message msg = new Message();
			msg.what = 4;
			handler.sendMessage(msg);			
		}else{
			HeadAdFetchThread contentLoader = new HeadAdFetchThread(this);
			contentLoader.start();
		}
    }
    
    /**
     * Although it is declared after the constructors, instance initialisers run before any
     * constructor body, so handler is already set when initAd sends to it.
     */
    Handler handler = new HeadAdHandler(this);
    
    public void SetAdeventListener(AdEventListener l){
		adEventListener=l;
    }
    public void SetHeadadtimeListener(HeadadtimeListener l){
		timeListener=l;
    }
    
	/**
	 * The cache file is imageDir + cmsId + "_" + activityId + "." + the last dot-separated part of
	 * the URL. A cache hit sets fromCache. An empty URL starts HeadAdFailNotifier and returns a
	 * placeholder.
	 */
	public Drawable loadDrawable(String urlString,String cmsId,String activityId) {
		if(urlString!=null&&!urlString.equals(""))
		{			
			Drawable d=null;
			if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
			{
				int index=urlString.split("\\.").length;
				if(index>0){
					File file=new File(imageDir+cmsId+"_"+activityId+"."+urlString.split("\\.")[index-1]);
					if(file!=null&&file.exists()&&isInImageDir(file))
					{
						d=Drawable.createFromPath(imageDir+cmsId+"_"+activityId+"."+urlString.split("\\.")[index-1]);
						fromCache=true;
						return d;
					}
				}
			}
			try {
				URL url = new URL(urlString);
				InputStream is = url.openStream();
				d = Drawable.createFromStream(is, "image.png");
				is.close();
				if (d == null) {
					// Data that cannot be decoded starts HeadAdFailCallback and returns the
					// placeholder without caching it.
					HeadAdFailCallback failCallback=new HeadAdFailCallback(this);
					failCallback.start();
					d=new BitmapDrawable(AdView.createRoundedBitmap(AdConfig.minWidth,
						AdConfig.minHeight, 9));
				}else{
					Bitmap b=((BitmapDrawable)d).getBitmap();
					if(b!=null){
						int index=urlString.split("\\.").length;
						if(index>0){
							File file=new File(imageDir+cmsId+"_"+activityId+"."+urlString.split("\\.")[index-1]);
							if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
							{
								// Started only when an image has decoded and storage is mounted,
								// before the cache file is written.
								HeadAdTimeoutThread timeoutThread=new HeadAdTimeoutThread(this);
								timeoutThread.start();
								File downloadFilePath=new File(downloadDir);
								File downloadImagePath=new File(imageDir);
								if(downloadFilePath!=null&&!downloadFilePath.exists())
								{
									downloadFilePath.mkdir();
								}
								if(downloadImagePath!=null&&!downloadImagePath.exists()){
									downloadImagePath.mkdir();
								}	
								if(file!=null&&!file.exists()&&isInImageDir(file))
								{
									file.createNewFile();
								}
							}
							// A cache path that resolves outside imageDir returns the image
							// without writing it.
							if(!isInImageDir(file)){
								return d;
							}
							// A png or PNG extension is stored as PNG; any other extension is
							// stored as JPEG at quality 100.
							BufferedOutputStream bos=new BufferedOutputStream(
									new FileOutputStream(file));
							//对文件名进行分析，以获取文件的格式
							if(urlString.split("\\.")[index-1].equals("png")||urlString.split("\\.")[index-1].equals("PNG")){
								b.compress(CompressFormat.PNG, 100, bos);
							}else{
								b.compress(CompressFormat.JPEG, 100, bos);
							}					
							bos.flush();
							// An IOException from opening, flushing or closing the file goes to
							// the catch below, with d already set.
							bos.close();
						}					
					}else{
						// A drawable without a bitmap starts HeadAdFailThread and returns the
						// placeholder.
						HeadAdFailThread bitmapFailThread=new HeadAdFailThread(this);
						bitmapFailThread.start();
						d=new BitmapDrawable(AdView.createRoundedBitmap(AdConfig.minWidth,
							AdConfig.minHeight, 9));
					}
					
				}					
			} catch (IOException e) {				
				// A failure before decoding returns null; a failure after it returns the decoded
				// image, marked as fromCache.
				loading = false;
				if(d!=null){
					fromCache=true;
				}
			}
			return d;
		}else{
			
			HeadAdFailNotifier failNotifier=new HeadAdFailNotifier(this);
			failNotifier.start();
			return new BitmapDrawable(AdView.createRoundedBitmap(AdConfig.minWidth,
					AdConfig.minHeight, 9));
		}
	}
    
    
    /**
     * Sets adState to 4 and hides the view before the null check, so a tap with no adItem still
     * hides it. Tokens "1", "3", "4" and "5" open an AdDetailDialog of kind web, phone, map or
     * coupons, "2" downloads, and any other token does nothing.
     */
    public void handleAdClick()
	{
		adState=4;
		setVisibility(View.INVISIBLE);
		if(adItem==null)
			return;
		// getToken() must be non-null for the equals chain below.
		adType=adItem.getToken();
		targetUrl=adItem.getTargetUrl();
		cmsId=adItem.getCmsId();
		activityId=adItem.getActivityId();
		appName=adItem.getTitle();
		
		Dialog dialog = null;
		if(adType.equals("1")){
			dialog = new AdDetailDialog(context,"web",targetUrl,cmsId,activityId,adId,0,0,0,adItem.getStatus());
			((AdDetailDialog)dialog).setEventListener(adEventListener);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} else if(adType.equals("2")){
			//找不到sdcard时,显示未找到sdcard
			if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
			{
				// A task matching getCmsId() and getTargetUrl() means this download was already
				// started.
				for(int i=0;i<AdManager.getInstance().getViews().size();i++){
					// Each AdManager entry is cast to AppTask; a match opens DownloadListDialog
					// with adEventListener instead of starting a second download.
					if(((AppTask)AdManager.getInstance().getViews().get(i)).adKey.equals(adItem.getCmsId())
							&&((AppTask)AdManager.getInstance().getViews().get(i)).sourceUrl.equals(adItem.getTargetUrl())){
						// A percent of 99 or more counts as downloaded; finished then tells an
						// installed app from one that is only downloaded.
						if(((AppTask)AdManager.getInstance().getViews().get(i)).percent>=99){
							if(((AppTask)AdManager.getInstance().getViews().get(i)).finished){
								Toast.makeText(context, "已安装", 1000).show();
							}else{
								Toast.makeText(context, "已完成下载", 1000).show();
							}								
						}else{
							Toast.makeText(context, "正在下载，请稍等", 1000).show();
						}
						dialog = new DownloadListDialog(context);
						dialog.setCanceledOnTouchOutside(true);
						((DownloadListDialog)dialog).setAdListener(adEventListener);
						dialog.show();
						return;
					}
				}
				/*若广告支持自主下载*/
				if(adItem.getStatus()!=null&&((AdConfig.clickType.charAt(0)=='2'&&adItem.getPayMode().equals("cpa"))||
						(AdConfig.clickType.charAt(1)=='2'&&adItem.getPayMode().equals("cpc"))||
						(AdConfig.clickType.charAt(2)=='2'&&adItem.getPayMode().equals("cpm"))||
						(AdConfig.clickType.charAt(3)=='2'&&adItem.getPayMode().equals("cps"))))
				{
					// Requires getStatus() to be non-null and clickType to have '2' at the
					// index for cpa, cpc, cpm or cps, matched against getPayMode().
					dialog=new WebAdDialog(context,"web",appName,adItem.getLabel(),targetUrl,cmsId,activityId,adItem.getStatus());					
					dialog.setCanceledOnTouchOutside(true);
					((WebAdDialog)dialog).setListener(adEventListener);
					dialog.show();
					return;
				}else{
					// downloading is cleared before HeadAdLoadThread starts with this view.
					downloading=false;
					//进行本地下载调用接口
					Toast.makeText(context, "已开始下载，请稍等", 1000).show();
					HeadAdLoadThread loadThread=new HeadAdLoadThread(this);
					loadThread.start();
					return;
				}				
			}else{
				Toast.makeText(context, "SD卡未找到，无法下载", 1000).show();
			}
			return;
		}else if(adType.equals("3")){
			dialog = new AdDetailDialog(context,"phone",targetUrl,cmsId,activityId,adId,0,0,0,adItem.getStatus());
			dialog.setCanceledOnTouchOutside(false);
			((AdDetailDialog)dialog).setEventListener(adEventListener);
			dialog.show();
		}else if(adType.equals("4")){
			dialog = new AdDetailDialog(context,"map",targetUrl,cmsId,activityId,adId,0,0,0,adItem.getStatus());
			dialog.setCanceledOnTouchOutside(false);
			((AdDetailDialog)dialog).setEventListener(adEventListener);
			dialog.show();
		}else if(adType.equals("5")){
			dialog = new AdDetailDialog(context,"coupons",targetUrl,cmsId,activityId,adId,0,0,0,adItem.getStatus());
			((AdDetailDialog)dialog).setEventListener(adEventListener);
			dialog.show();
		}else{
			return;
		}
	}
    
	/**
	 * Same canonical-path test as in ApplistActivity: the separator suffix keeps a sibling such as
	 * image2 from matching, and a resolution error counts as outside.
	 */
	private boolean isInImageDir(File file) {
		try {
			String base=new File(imageDir).getCanonicalPath()+File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
    
	public boolean isLoadingAD() {
		return loading;
	}
    
}
