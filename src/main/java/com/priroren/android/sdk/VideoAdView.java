/*
 * Each constructor records the context, measures the screen and starts an InitTask thread, so
 * loading begins as soon as the view exists. checkAndDownload names the cache file after the ad
 * type and action type, then either reports the file present or starts a DownloadThread.
 * downloadVideo copies the ad's video URL into a given file path. close stops playback through the
 * handler, hides the view, starts a close thread and then acts on the ad's action type. It needs
 * adInfo to be set to do more than hide.
 */
package com.priroren.android.sdk;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

/**
 * View that starts loading a video ad on construction, caches the file on external storage, and
 * dispatches a click by the ad's action type.
 */
public class VideoAdView extends RelativeLayout {

	Context context;
	protected AdEventListener adEventListener = null;

	LinearLayout headerLayout = null;
	LinearLayout bottomLayout = null;
	LinearLayout contentLayout = null;
	LinearLayout controlLayout = null;

	int viewWidth = 600;
	int viewHeight = 800;
	
	float density = 1;

	boolean playable = true;
	int progress = 0;
	
	/**
	 * Directory in which checkAndDownload looks for a cached video; fileName is appended without a
	 * separator, so the trailing slash is required.
	 */
	public String downloadDir = "/sdcard/adarrivedownload/video/";
	
	/**
	 * Set by checkAndDownload to <adType>_<actionType>.<extension> before the existence check, so
	 * it holds the name even when a download is started.
	 */
	public String fileName = "";
	
	/**
	 * downloadVideo returns -1 while this is null, and close does nothing beyond hiding the view.
	 */
	AdDetails adInfo = null;

	VideoView videoView = null;
	Animation inAnimation = null;
	Animation outAnimation = null;

	String adPosition = "4";

	String rootDir = "/sdcard/adarrivedownload/";
	private int gravity = Gravity.RIGHT;

	Button closeButton = null;
	Button actionButton = null;
	TextView titleText = null;
	ImageView iconView = null;
	TextView infoText = null;

	int duration = 0;
	int playPosition = 0;

	boolean playing = true;

	/**
	 * These ratios are passed unchanged to every AdDetailDialog opened from close.
	 */
	float aspectRatio = 0;
	float clickXRatio = 0;
	float clickYRatio = 0;
	
	Handler handler = new VideoAdHandler(this);
	
	public VideoAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
		initDisplay();
		setVisibility(View.VISIBLE);
	}
	
	public VideoAdView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		initDisplay();
		setVisibility(View.VISIBLE);

	}

	/**
	 * adPosition is assigned before initDisplay, so the InitTask thread started there already sees
	 * the given ad type.
	 */
	public VideoAdView(Context context,String adType) {
		super(context);

		this.context = context;
		adPosition = adType;
		initDisplay();
		setVisibility(View.VISIBLE);

	}

	public VideoAdView(Context context, int gravity) {
		super(context);

		this.context = context;
		//只接受列出的Gravity值
		if (gravity == Gravity.RIGHT || gravity == Gravity.LEFT
				|| gravity == Gravity.TOP || gravity == Gravity.BOTTOM
				|| gravity == Gravity.CENTER || gravity == Gravity.CENTER_VERTICAL
				|| gravity == Gravity.CENTER_HORIZONTAL || gravity == Gravity.FILL_HORIZONTAL
				|| gravity == Gravity.FILL_VERTICAL || gravity == Gravity.CLIP_HORIZONTAL
				|| gravity == Gravity.CLIP_VERTICAL || gravity == Gravity.FILL
				|| gravity == Gravity.FILL_HORIZONTAL || gravity == Gravity.FILL_VERTICAL) {
			// Any value outside the list leaves the default Gravity.RIGHT.
			this.gravity = gravity;
		}
		initDisplay();
		setVisibility(View.VISIBLE);
	}

	private void initDisplay() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		viewWidth = dm.widthPixels;
		density = dm.density;
		// Leaves 30 dp off the screen height: 1920 pixels at density 3 gives 1920 - 90 = 1830.
		viewHeight = (int) (dm.heightPixels - 30 * density);
		// Started from every constructor, after the size fields are set.
		Thread lThread = new InitTask(this);
		lThread.start();

	}

	public void SetAdeventListener(AdEventListener eventListener) {
		this.adEventListener = eventListener;
	}

	public boolean checkAndDownload(String req_url,String adType,String actionType) {
		// A null or empty URL starts an EmptyUrlTask thread and reports false.
		if (req_url == null || req_url.equals("")) {
			Thread fThread = new EmptyUrlTask(this);
			fThread.start();
			return false;
		} else {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

				// The extension is the text after the last dot, with everything up to a slash or
				// backslash removed. For a URL ending in /v/clip.mp4 with ad type 4 and action
				// type 2, that gives mp4 and the name 4_2.mp4. If the last dot is in the host, the
				// last path segment is used instead.
				String[] fileType = req_url.split("\\.");//匹配.
				int len = fileType.length;
				if(len>0)
				{
					String ext = fileType[len - 1];
					int sep = Math.max(ext.lastIndexOf('/'), ext.lastIndexOf('\\'));
					ext = ext.substring(sep + 1);
					fileName = adType+"_"+actionType+"."+ext;
					File file = new File(downloadDir + fileName);
					// An existing cached file returns true without downloading; its size is not
					// checked here.
					if (file.exists()) {
						return true;
						
					} 
				}
				// Reached when the file is missing or the split gave no parts; the download runs
				// on its own thread and this call returns false at once.
				Thread cThread = new DownloadThread(this,req_url,adType,actionType);
				cThread.start();
				return false;

			} else {

				// Without mounted external storage, nothing is cached or downloaded.
				return false;
			}
		}
	}

	/**
	 * Fetches adInfo's video URL, not path, and writes it to path. Returns 1 when the file is
	 * written or already matches the reported size. Returns -1 on a null stream or any exception,
	 * after closing whatever was opened.
	 */
	@SuppressWarnings("deprecation")
	public int downloadVideo(String path) {

		RandomAccessFile fos = null;
		InputStream is = null;

		try {

			/* 取得URL的输入 */
			DefaultHttpClient httpClient = new DefaultHttpClient();
			DefaultHttpClient httpClient2 = new DefaultHttpClient();
			
			HttpGet httpGet = new HttpGet(adInfo.getVideoUrl());
			HttpGet httpGet2 = new HttpGet(adInfo.getVideoUrl());
			
			// This first request serves only to read the content length. An unknown length gives
			// -1, which no non-empty file length equals, so the file is then rewritten.
			HttpResponse resp = httpClient2.execute(httpGet2);
			int fileSize = (int) resp.getEntity().getContentLength();

			// Sends "bytes=0-<size>" only when webVersion is neither "1.0" nor empty.
			if (!AdConfig.webVersion.equals("1.0")
					&& !AdConfig.webVersion.equals("")) {
				// For a reported size of 1048576, the header is bytes=0-1048576.
				httpGet.addHeader(new BasicHeader("Range", "bytes=" + 0 + "-"
						+ fileSize));
			}
			HttpResponse resp1 = httpClient.execute(httpGet);
			is = resp1.getEntity().getContent();
			
			if (is ==null) {
				return -1;
			}

			//先判断文件是否存在
			File file = new File(path);
						
			// An existing non-empty file of exactly the reported size is kept, and the second
			// response is not read.
			if(file.length()!=0&&file.length()==fileSize)
			{
				return 1;
			}
			else
			{
				// Any other file is deleted and rewritten from offset 0; mode rwd writes each
				// chunk's content to storage synchronously.
				file.delete();
				
				file = new File(path);
				fos = new RandomAccessFile(file, "rwd");
				fos.seek(0);
				
				byte[] buf = new byte[1024];
				while (true) {
					int len = is.read(buf);
					// read returns -1 at end of stream; 0 also ends the loop.
					if (len <= 0) {
						break;
					}
					fos.write(buf, 0, len);
				}
				fos.close();
				is.close();
			}
		} catch (Exception e) {
			// Both streams are closed on failure; an error while closing also returns -1.
			if (fos != null || is != null) {
				try {
					if (fos != null) {
						fos.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException e1) {
					return -1;
				}
			}
			e.printStackTrace();
			return -1;
		}
		return 1;
	}

	/**
	 * Playback stop, handler message 3, hiding and the close thread run on every call, even
	 * without adInfo.
	 */
	void close() {
		playing = false;
		handler.sendEmptyMessage(3);
		setVisibility(View.INVISIBLE);
		VideoAdCloseThread cThread = new VideoAdCloseThread(this);
		cThread.start();

		if (adInfo == null) {
			return;
		}

		AdDetailDialog adDailog = null;

		WebAdDialog wapDialog = null;

		String pageType = null;
		String path = null;
		String adKey = null;
		String version = null;
		String title = null;
		// action type "1" opens web, "2" downloads, "3" phone, "4" map and "5" coupons. Other values do
		// nothing.
		pageType = adInfo.getActionType();
		path = adInfo.getTargetUrl();
		adKey = adInfo.getCmsId();
		version = adInfo.getActivityId();
		title = adInfo.getTitle();
		// The web, phone and map dialogs ignore outside touches; the coupons dialog keeps the
		// default.
		if (pageType.equals("1")) {
			adDailog = new AdDetailDialog(context, "web",
					path, adKey, version, adPosition, aspectRatio, clickXRatio, clickYRatio,
					adInfo.getStatus());
			adDailog.setCanceledOnTouchOutside(false);
			adDailog.show();

		} else if (pageType.equals("2")) {
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
						
				// A matching AppTask means this ad is already downloaded or downloading, so its
				// state is shown and the download list opens instead of a new download. A percent
				// of 99 or more with finished set shows installed, 99 or more without it shows
				// download complete, and anything lower shows downloading.
				for(int i = 0; i < AdManager.getInstance().getViews().size();i++){
					AppTask item = (AppTask) AdManager.getInstance().getViews().get(i);
					if(item.adKey.equals(adInfo.getCmsId())&&item.sourceUrl.equals(adInfo.getTargetUrl())){
						if(item.percent>=99){
							if(item.finished){
								Toast.makeText(context, "已安装", 1000).show();
							}else{
								Toast.makeText(context, "已完成下载", 1000).show();
							}
						}else{
							Toast.makeText(context, "正在下载，请稍等", 1000).show();
						}
						DownloadListDialog download = new DownloadListDialog(context);
						download.setCanceledOnTouchOutside(true);
						download.show(); 
						return;
					}
				} 
				
				// clickType positions 0 to 3 pair with cpa, cpc, cpm and cps. A '2' in the
				// matching position plus a status opens the WebAdDialog.
				if(adInfo.getStatus()!=null&&((AdConfig.clickType.charAt(0)=='2'&&adInfo.getPayMode().equals("cpa"))||
						(AdConfig.clickType.charAt(1)=='2'&&adInfo.getPayMode().equals("cpc"))||
						(AdConfig.clickType.charAt(2)=='2'&&adInfo.getPayMode().equals("cpm"))||
						(AdConfig.clickType.charAt(3)=='2'&&adInfo.getPayMode().equals("cps"))
						)){
					wapDialog = new WebAdDialog(context, "web",
							title, adInfo.getDetailUrl(), path, adKey,
							version, adInfo.getStatus());
					wapDialog.setCanceledOnTouchOutside(true);
					wapDialog.show();
						
					// After the web dialog is shown, a VideoAdDismissThread is also started.
					VideoAdDismissThread dThread = new VideoAdDismissThread(this);
					dThread.start();
				}else{
					Toast.makeText(context, "已开始下载，请稍等", 1000).show();
					// Otherwise the download runs on a VideoAdLoadThread, and AdConfig debug mode
					// is switched off.
					VideoAdLoadThread rThread = new VideoAdLoadThread(this);
					rThread.start();
					AdConfig.setDebug(false);
				}
			}else{
				Toast.makeText(context, "SD卡未找到，无法下载", 1000).show();
			}
		} else if (pageType.equals("3")) {
			adDailog = new AdDetailDialog(context, "phone",
					path, adKey, version, adPosition, aspectRatio, clickXRatio, clickYRatio,
					adInfo.getStatus());
			adDailog.setCanceledOnTouchOutside(false);
			adDailog.show();
		} else if (pageType.equals("4")) {
			adDailog = new AdDetailDialog(context, "map",
					path, adKey, version, adPosition, aspectRatio, clickXRatio, clickYRatio,
					adInfo.getStatus());
			adDailog.setCanceledOnTouchOutside(false);
			adDailog.show();

		} else if (pageType.equals("5")) {
			adDailog = new AdDetailDialog(context, "coupons", 
					path, adKey, version, adPosition, aspectRatio, clickXRatio, clickYRatio,
					adInfo.getStatus());
			adDailog.show();
		}
	}
}
