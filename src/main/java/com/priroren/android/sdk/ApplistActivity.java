/*
 * Lists recommended apps in a full-screen activity whose views are all built in code. onCreate
 * records the screen's short and long sides, initViews builds a blue header and a ListView with a
 * loading footer, and onStart starts LoadListThread while apps is empty. onScroll drops the footer
 * once the adapter reports more entries than cachedCount. A tap starts AppClickThread with its
 * position while storage is mounted. handleAppClick takes a position, reads that entry from apps
 * and opens a dialog or starts a download according to the action type. loadDrawable fetches icons
 * and caches them as files under imageDir on external storage.
 */
package com.priroren.android.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ApplistActivity extends Activity implements OnScrollListener,OnItemClickListener{
	
	/**
	 * Entries in list order; handleAppClick indexes it by the clicked ListView position, which
	 * lines up because the list has no header views and the footer is not selectable.
	 */
	List<AppAdInfo> apps=null;
	/**
	 * Drawables for the entries, replaced with a new empty list each time onStart starts a fetch.
	 */
	List<Drawable> tempApps=null;
	//线性布局，框架和内容
	private LinearLayout mainLayout,contentLayout,emptyLayout,headerLayout;
	//列表
	private ListView  listView;
	//源数据适配器
	AppListAdapter adapter=null;
	//最后显示的条目序号，条目总数
	private int lastVisibleItem=0,cachedCount=0; 
	ImageView backArrow=null,logoView=null;
	//消息处理器
	Handler messageHandler=new ApplistHandler2(this);
	//标题
	TextView titleText=null;
	/**
	 * Read from the "adid" extra in onCreate and passed as publishId to each AdDetailDialog that
	 * handleAppClick opens.
	 */
	String publishId=null;
	//默认图像
	final BitmapDrawable defaultImage = 
		new BitmapDrawable(AdView.createRoundedBitmap(100, 100, 9));
	//下载图标
	Drawable downloadIcon = new BitmapDrawable(this.getClass().getResourceAsStream("/com/priroren/android/sdk/appdownload.png"));
	//自适应布局参数
	private final ViewGroup.LayoutParams wrapParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);
	int scrollState,visibleItemCount;
	/**
	 * Static, so every instance of the activity shares them and they keep the values of the most
	 * recently clicked entry.
	 */
	static String targetUrl=null,appId=null,activityId=null,appName=null,status=null;
	/**
	 * imageDir sits inside downloadDir, so loadDrawable creates downloadDir before imageDir when
	 * it caches an icon.
	 */
	String downloadDir="/sdcard/adarrivedownload/",imageDir="/sdcard/adarrivedownload/image/";
	
	//屏幕宽度，高度，像素密度
	public int screenWidth=0,screenHeight=0;
	/**
	 * Pixels per density-independent pixel: at 1.5 the 10-unit header padding becomes 15 px.
	 */
	public float screenDensity=1.0f;
	
        /** Called when the activity is first created. */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent intent=this.getIntent();
            publishId=intent.getStringExtra("adid");
            DisplayMetrics dm = getResources().getDisplayMetrics();
			// Width and height are swapped as needed so screenWidth is the short side: an 800x480
			// landscape display gives screenWidth 480 and screenHeight 800, and the header sizes
			// in initViews scale with screenWidth.
			if(dm.widthPixels<dm.heightPixels){
				screenWidth=dm.widthPixels;
				screenHeight=dm.heightPixels;				
			}else{
				screenWidth=dm.heightPixels;
				screenHeight=dm.widthPixels;	
			}
			screenDensity=dm.density;
            tempApps=new ArrayList();
            apps=new ArrayList();
            
            
            //界面生成初始化
            initViews();
        }
        
	/**
	 * Must run after onCreate has set screenWidth and screenDensity, because every size here is
	 * computed from them once and not updated later.
	 */
	public void initViews(){
		adapter=new AppListAdapter(this);
		contentLayout=new LinearLayout(this);
		contentLayout.setMinimumHeight(30);
		contentLayout.setGravity(Gravity.CENTER);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(0xFF606366);
		mainLayout=new LinearLayout(this);
		mainLayout.setMinimumHeight(30);
		mainLayout.setGravity(Gravity.TOP);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundColor(0xFF606366);
		backArrow=new ImageView(this);
		titleText=new TextView(this);
		backArrow.setImageDrawable(new BitmapDrawable(this.getClass().getResourceAsStream("/com/priroren/android/sdk/arrow.png")));
		backArrow.setBackgroundColor(0xFF02AEFF);
		backArrow.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ApplistActivity.this.finish();				
			}
		});
		titleText.setText("精品推荐");
		titleText.setTextColor(0xFFFFFFFF);
		// The title is sized in raw pixels: a 480 short
		// side gives 480/17 = 28 px.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenWidth/17);
		logoView=new ImageView(this);
		logoView.setImageDrawable(new BitmapDrawable(this.getClass().getResourceAsStream("/com/priroren/android/sdk/logo.png")));
		logoView.setBackgroundColor(0x00FFFFFF);
		headerLayout=new LinearLayout(this);
		headerLayout.setMinimumHeight(25);
		headerLayout.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		headerLayout.setPadding((int)(10*screenDensity), (int)(10*screenDensity), 
				(int)(10*screenDensity), (int)(10*screenDensity));
		headerLayout.setBackgroundColor(0xFF02AEFF);
		// The back arrow is a square of screenWidth/13, 36 px when screenWidth is 480.
		headerLayout.addView(backArrow, new LinearLayout.LayoutParams(screenWidth/13,
				screenWidth/13));
		// Weight 1 lets the title take all the spare header width, which pushes logoView to the
		// right edge.
		LinearLayout.LayoutParams mParams = 
			new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,1f);	
		titleText.setPadding((int)(15*screenDensity), 0, 0, 0);
		headerLayout.addView(titleText,mParams);
		// Integer division runs before the 1.2 factor: 480/12 = 40, so the logo is 48 by 40 px.
		headerLayout.addView(logoView, new LinearLayout.LayoutParams((int)((screenWidth/12)*1.2),
				screenWidth/12));
		LinearLayout.LayoutParams mParams2=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,screenWidth/8);
		mainLayout.addView(headerLayout);
		emptyLayout=new LinearLayout(this);
		emptyLayout.setMinimumHeight(30);
		emptyLayout.setGravity(Gravity.CENTER);
		emptyLayout.setOrientation(LinearLayout.HORIZONTAL);
		ProgressBar progressBar=new ProgressBar(this);
		progressBar.setPadding(0, 0, 15, 0);
		emptyLayout.addView(progressBar,wrapParams);
		TextView textView=new TextView(this);
		textView.setText("暂时未有符合要求的精品应用...");
		emptyLayout.addView(textView,wrapParams);
		emptyLayout.setVisibility(View.VISIBLE);
		// emptyLayout shows inside contentLayout, the list's footer while it loads or stays empty.
		// onScroll removes the footer once the adapter has entries.
		contentLayout.addView(emptyLayout);
		listView=new ListView(this);
		// isSelectable is false, so taps on the footer never reach onItemClick.
		listView.addFooterView(contentLayout,null,false);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		listView.setBackgroundColor(0xFFDDDDDD);
		
		listView.setDivider(new BlueGradientDrawable(0f));
		// With a height of 0, the gradient divider takes no space between rows.
		listView.setDividerHeight(0);				
		// Each padding works out to (int)0.5, which is zero.
		listView.setPadding((int)(0 * screenDensity + 0.5f),(int)(0 * screenDensity + 0.5f),
				(int)(0 * screenDensity + 0.5f),(int)(0 * screenDensity + 0.5f));	
		
			mainLayout.addView(listView
					,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT)
					);
		setContentView(mainLayout);
		
	}
	/**
	 * The list is fetched only when nothing is loaded yet, so coming back to the activity keeps
	 * the shown entries and their icons. tempApps is replaced only when the list is fetched.
	 */
	protected void onStart() {
		
		super.onStart();
		if(apps==null||apps.isEmpty())
		{
			tempApps=new ArrayList();
			Thread thread=new LoadListThread(this);
			thread.start();
		}
	}
	
	//列表滚动事件
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
		this.visibleItemCount=visibleItemCount;
		// Index of the bottom visible row: a first visible row of 3 with 5 rows visible gives 7.
		lastVisibleItem=firstVisibleItem+visibleItemCount-1;
		// Runs on every scroll callback; while cachedCount is 0, the first callback after the
		// adapter's count turns positive removes the footer.
		if(adapter.count>cachedCount){
            listView.removeFooterView(contentLayout);
        }
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState=scrollState;
	}
	
	//先从本地存储读取图片，否则从网络请求图片并存储至本地
	public Drawable loadDrawable(String urlString,String appKey,String activityId) {
		// A null or empty URL skips both cache and network and yields the rounded placeholder
		// sized AdConfig.minWidth by AdConfig.minHeight.
		if(urlString!=null&&!urlString.equals(""))
		{
			Drawable d=null;
			if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
			{
				// The cache name is imageDir + appKey + "_" + activityId + "." + the URL's last
				// dot-separated part, so appKey k, activityId 7 and a URL ending in icon.png give
				// k_7.png. A URL made only of dots splits into zero parts, and the index check
				// then skips the cache.
				int index=urlString.split("\\.").length;
				if(index>0){
					File file=null;
					file=new File(imageDir+appKey+"_"+activityId+"."+urlString.split("\\.")[index-1]);
					// A cached file counts only if its canonical path lies under imageDir;
					// otherwise the code falls through to the network.
					if(file!=null&&file.exists()&&isInImageDir(file))
					{
						return Drawable.createFromPath(imageDir+appKey+"_"+activityId+"."+urlString.split("\\.")[index-1]);
					}
				}
			}
			try {
				URL url = new URL(urlString);
				InputStream is = url.openStream();
				d = Drawable.createFromStream(is, "image.png");
				is.close();
				// Data that cannot be decoded yields the placeholder, which is returned without
				// being cached.
				if (d == null) {
					d = new BitmapDrawable(AdView.createRoundedBitmap(AdConfig.minWidth,
						AdConfig.minHeight, 9));
				}else{
					Bitmap b=((BitmapDrawable)d).getBitmap();
					if(b!=null){
						int index=urlString.split("\\.").length;
						if(index>0){
							File file=new File(imageDir+appKey+"_"+activityId+"."+urlString.split("\\.")[index-1]);
							if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
							{
								File downloadFilePath=new File(downloadDir);
								File downloadImagePath=new File(imageDir);
								// mkdir makes one level only, so downloadDir has to exist before
								// imageDir inside it can be made.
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
							// An image whose cache path resolves outside imageDir is returned
							// without being written.
							if(!isInImageDir(file)){
								return d;
							}
							BufferedOutputStream bos=new BufferedOutputStream(
									new FileOutputStream(file));
							try{
								//对文件名进行分析，以获取文件的格式
								if(urlString.split("\\.")[index-1].equals("png")||urlString.split("\\.")[index-1].equals("PNG")){
									b.compress(CompressFormat.PNG, 100, bos);
								}else{
									b.compress(CompressFormat.JPEG, 100, bos);
								}					
								bos.flush();
							}finally{
								// Closing in finally releases the file even when compress or flush
								// fails; an IOException from flush or close lands in the catch
								// below, where d is already set and is still returned.
								bos.close();
							}
						}					
					}else{
						d = new BitmapDrawable(AdView.createRoundedBitmap(AdConfig.minWidth,
							AdConfig.minHeight, 9));
					}
					
				}					
			} catch (IOException e) {
				// An image that could not be fetched gets the placeholder of the other failures.
				if (d == null)
					d = new BitmapDrawable(AdView.createRoundedBitmap(AdConfig.minWidth,
						AdConfig.minHeight, 9));
			}
			// On success this is the downloaded image, whether or not it was cached.
			return d;
		}else{
			return new BitmapDrawable(AdView.createRoundedBitmap(AdConfig.minWidth,
					AdConfig.minHeight, 9));
		}
	}
	/**
	 * Resolves both paths with getCanonicalPath, which removes .. segments and follows symlinks,
	 * and appends File.separator to the base so that a sibling such as image2 does not match
	 * image. Any resolution error counts as outside.
	 */
	private boolean isInImageDir(File file) {
		try {
			String base=new File(imageDir).getCanonicalPath()+File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	//处理应用推荐列表中的点击事件
	public void handleAppClick(int position)
	{
		
		// The type comes from getActionType(). "1", "3", "4" and "5" open an AdDetailDialog of kind
		// web, phone, map or coupons, "2" downloads, and any other value does nothing. The static
		// fields are filled before the dispatch.
		if(apps==null)
			return;
		// getActionType() must be non-null for the equals chain below, and position must index
		// into apps.
		String adType=apps.get(position).getActionType();
		targetUrl=apps.get(position).getTargetUrl();
		appId=apps.get(position).getAppId();
		activityId=apps.get(position).getActivityId();
		appName=apps.get(position).getAppName();
		status=apps.get(position).getStatus();
		
		Dialog dialog = null;
		if(adType.equals("1")){
			dialog = new AdDetailDialog(this,"web",targetUrl,appId,activityId,publishId,0,0,0,status);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}else if(adType.equals("2")){
			if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
			{
				// Looks in AdManager's list for a task whose adKey equals appId and whose
				// sourceUrl equals the target URL. The first match reports its progress, opens
				// DownloadListDialog and ends the click, so a matching task never leads to a
				// second download.
				for(int i=0;i<AdManager.getInstance().getViews().size();i++){
					if(AdManager.getInstance().getViews().get(i).adKey.equals(appId)
							&&AdManager.getInstance().getViews().get(i).sourceUrl.equals(apps.get(position).getTargetUrl())){
						// A percent of 99 or more counts as downloaded; finished then tells an
						// installed app from one that is only downloaded.
						if(AdManager.getInstance().getViews().get(i).percent>=99){
							if(AdManager.getInstance().getViews().get(i).finished){
								Toast.makeText(this, "已安装", 1000).show();
							}else{
								Toast.makeText(this, "已完成下载", 1000).show();
							}								
						}else{
							Toast.makeText(this, "正在下载，请稍等", 1000).show();
						}
						dialog = new DownloadListDialog(this);
						dialog.setCanceledOnTouchOutside(true);
						dialog.show();
						return;
					}
				}
				
				/*若广告支持自主下载*/
				if(AdConfig.clickType!=null&&((AdConfig.clickType.charAt(0)=='2'&&apps.get(position).getPayMode().equals("cpa"))||
						(AdConfig.clickType.charAt(1)=='2'&&apps.get(position).getPayMode().equals("cpc"))||
						(AdConfig.clickType.charAt(2)=='2'&&apps.get(position).getPayMode().equals("cpm"))||
						(AdConfig.clickType.charAt(3)=='2'&&apps.get(position).getPayMode().equals("cps"))))
				{
					
					// Reached when clickType has '2' at index 0, 1, 2 or 3 and the entry's
					// getPayMode() is cpa, cpc, cpm or cps respectively. clickType therefore
					// needs at least four characters.
					dialog=new WebAdDialog(this,"web",appName,apps.get(position).getDetailUrl(),targetUrl,appId,
							activityId,apps.get(position).getStatus());
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					return;
				}else{
					// Otherwise the download runs in-process on LoadAdThread, which is given this
					// activity.
					Toast.makeText(this, "开始下载，请稍后", 1000).show();
					//进行本地下载调用接口
					LoadAdThread loadThread=new LoadAdThread(this);
					loadThread.start();
					AdConfig.setDebug(false);
					return;
				}				
				
				
		
			}else{
				Toast.makeText(this, "SD卡未找到，无法下载", 1000).show();
			}
			return;
		}else if(adType.equals("3")){
			dialog = new AdDetailDialog(this,"phone",targetUrl,appId,activityId,publishId,0,0,0,status);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}else if(adType.equals("4")){
			dialog = new AdDetailDialog(this,"map",targetUrl,appId,activityId,publishId,0,0,0,status);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}else if(adType.equals("5")){
			dialog = new AdDetailDialog(this,"coupons",targetUrl,appId,activityId,publishId,0,0,0,status);			
			dialog.show();
		}else{
			return;
		}
		
	}
	//列表点击事件
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Click handling runs on AppClickThread, and only while external storage is mounted.
		if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
		{
			AppClickThread thread=new AppClickThread(this,position);
			thread.start();
		}else{
			//如果没有检测到sd卡
			Toast.makeText(this, "未检测到sd卡，无法存储", 1000).show();
		}
		
		
		
	}
	
}
