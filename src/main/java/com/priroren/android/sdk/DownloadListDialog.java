/*
 * Shows a full-screen dialog that lists AdManager's download tasks. A header bar holds a back
 * arrow that dismisses the dialog, a title and a logo, and sits above a ListView fed by
 * DownloadListAdapter. The constructor builds the layout through buildLayout and then starts a
 * RefreshThread. onStop sets active to false and tells adListener that the dialog closed. Helper
 * methods read the icon or label from an APK archive path and start an installed package's
 * launcher activity.
 */
package com.priroren.android.sdk;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

/**
* App download dialog
* 
*/
class DownloadListDialog extends Dialog{
	protected AdEventListener adListener = null;
	
	Context context;
	/**
	 * Read from a classpath resource while the instance is created, before the constructor body
	 * runs.
	 */
	Drawable downloadIcon = new BitmapDrawable(this.getClass().getResourceAsStream("/com/priroren/android/sdk/down.png"));
	/**
	 * Each buildLayout call sets this to the task list size at that moment, so it can fall behind
	 * tasks added later.
	 */
	int appCount = 0;//下载列表中的应用个数
	boolean active = true;
	
	ImageView arrowView = null;
	TextView titleView = null;
	ImageView logoView = null;
	private LinearLayout headerBar;//除listview外的其他（标题栏，包含返回项、标题栏、logo）
	
	/**
	 * These are defaults only: buildLayout replaces them with the short and long screen sides in
	 * pixels and the display density.
	 */
	int screenWidth = 480;
	int screenHeight = 800;
	double density = 1;
	
	LinearLayout listContainer = null;
	ListView appListView = null;
	DownloadListAdapter adapter = null;
	private LinearLayout rootLayout;
	
	Handler handler = new AdapterRefreshHandler(this);
	
	public DownloadListDialog(Context context){
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		
		this.context = context;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		
		RelativeLayout layout = new RelativeLayout(context);
		// The alpha byte of this color is zero, so this layer is transparent. The opaque grey
		// comes from rootLayout's 0xffdddddd.
		layout.setBackgroundColor(0xdddddd);
		this.setContentView(layout);//在dialog中增加内容视图
		
		rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);//设置新布局及其子元素的方向为垂直方向
		LinearLayout.LayoutParams rootLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,1);//设置新布局的参数
		rootLayout.setLayoutParams(rootLayoutParams);//新布局参数生效
		rootLayout.setGravity(Gravity.CENTER);//设置新布局内容在垂直和水平方向上都居中（放在中心位置）
		rootLayout.setBackgroundColor(0xffdddddd);
		
		// buildLayout clears and refills rootLayout, so rootLayout must exist before this call.
		buildLayout();//构建新布局
		
		layout.addView(rootLayout, rootLayoutParams);//将新布局添加到dailog中，并设置新布局的参数
		
		// Started only after the layout and adapter exist.
		new RefreshThread(this).start();
	}
	
	//设置adlistener
	public void setAdListener(AdEventListener adListener){
		this.adListener = adListener;
	}
	
	//dialog停止时通知关闭
	protected void onStop(){
		// Runs when the dialog stops: active becomes false before adListener, if set, receives
		// onCloseAd.
		this.active = false;
		if(adListener != null)
			adListener.onCloseAd();
	}
	
	//重新构建dialog视图
	public void buildLayout(){
		// Each call drops rootLayout's children and builds a new header, ListView and
		// DownloadListAdapter, so calling it again rebuilds the whole view.
		appCount = AdManager.getInstance().getViews().size();
		
		LinearLayout upLinearLayout = new LinearLayout(context);//列表所在的布局
		this.rootLayout.removeAllViews();//清空以前的布局
		LinearLayout.LayoutParams upLinearLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		upLinearLayout.setLayoutParams(upLinearLayoutParams);
		
		//获取当前设备信息，包括屏幕各种参数
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The shorter side is treated as the width. For example, a landscape 800x480 screen gives
		// screenWidth 480 and screenHeight 800, so the title text is 480/17 = 28 px, the arrow is
		// 480/13 = 36 px square and the logo is 48x40 px.
		if(metrics.widthPixels < metrics.heightPixels){//以较短的一边作为宽度
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
		}else{
			screenWidth = metrics.heightPixels;
			screenHeight = metrics.widthPixels;
		}
		density = metrics.density;
		
		arrowView = new ImageView(context);//标题栏的返回项
		titleView = new TextView(context);//标题栏的标题
		
		this.arrowView.setImageDrawable(new BitmapDrawable(this.getClass().getResourceAsStream("/com/priroren/android/sdk/arrow.png")));//返回箭头图像
		this.arrowView.setBackgroundColor(0xff02aeff);
		this.arrowView.setOnClickListener(new DismissClickListener(this));//设置返回项的点击事件
		
		this.titleView.setText("下载列表");
		this.titleView.setTextColor(0xffffffff);//字的颜色是白色
		this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 17);//以像素为单位设置字号
		
		this.logoView = new ImageView(context);//logo框
		this.logoView.setImageDrawable(new BitmapDrawable(this.getClass().getResourceAsStream("/com/priroren/android/sdk/logo.png")));
		// This color has a zero alpha byte, so the logo background is transparent.
		this.logoView.setBackgroundColor(0xffffff);//设置图像对应的背景颜色
		
		this.headerBar = new LinearLayout(context);//创建布局
		this.headerBar.setMinimumHeight(25);//设置标题栏的最小高度
		this.headerBar.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);//子元素靠左，垂直居中
		this.headerBar.setOrientation(LinearLayout.HORIZONTAL);//设置内部子元素按水平方向组织
		// The padding is 10 dp converted to pixels; with density 1.5, each side gets 15 px.
		this.headerBar.setPadding((int)(10 * density), (int)(10 * density), (int)(10 * density), (int)(10 * density));//按照(left, top, right, bottom)的顺序设置内边距
		this.headerBar.setBackgroundColor(0xff02aeff);//设置当前布局的背景色
		
		//headerBar中添加返回项
		this.headerBar.addView(arrowView, new LinearLayout.LayoutParams(screenWidth / 13, screenWidth / 13));
		//headerBar中添加标题栏
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		this.titleView.setPadding((int)(15 * density), 0, 0, 0);//设置标题内容的边界
		this.headerBar.addView(titleView, titleParams);
		//headerBar中添加logo
		this.headerBar.addView(this.logoView, new LinearLayout.LayoutParams((int)(((screenWidth / 12) * 1.2)), (screenWidth / 12)));
		
		//dailog中的列表实现
		appListView = new ListView(context);//新建一个列表
		appListView.setDivider(new BlueGradientDrawable(0.0F));//列表项分隔线
		appListView.setDividerHeight((int)(1 * density));//列表项分隔线宽度
		
		adapter = new DownloadListAdapter(this);//创建适配器
		appListView.setAdapter(adapter);//将适配器与视图绑定
		appListView.setOnItemClickListener(new DownloadItemClickListener(this));//item设置点击事件
		
		upLinearLayout.addView(appListView, ListView.LayoutParams.FILL_PARENT, ListView.LayoutParams.WRAP_CONTENT);//新布局中添加列表
		this.rootLayout.addView(headerBar);//布局中加入标题头
		this.rootLayout.addView(upLinearLayout, upLinearLayoutParams);//布局中加入列表布局
	}
	
	/**
	 * Parses the APK archive at path and returns its icon. It returns null when the archive can't
	 * be parsed or has no application info.
	 */
	public Drawable loadApkIcon(Context ctx, String path) {
		PackageManager pm = ctx.getPackageManager();
		//获取packageInfo，其中GET_ACTIVITIES检索有关应用程序中的所有活动的信息
		PackageInfo info = pm.getPackageArchiveInfo( path, PackageManager.GET_ACTIVITIES);
		if ( info == null )	
			return null;
		ApplicationInfo appInfo = info.applicationInfo;
		if ( appInfo == null )	
			return null;
		//设置应用程序包的默认公有源文件路径并加载图像
		appInfo.sourceDir = path;
		appInfo.publicSourceDir = path;
		// loadIcon reads resources from the archive because both source paths were pointed at it
		// above.
		Drawable icon = appInfo.loadIcon(pm);
		appInfo.loadLabel(pm);
		return icon;	
	}
	
	/**
	 * 读取apk包的标签
	 */
	public String loadApkLabel(Context ctx, String path) {
		// Parses the archive the same way as loadApkIcon. It returns null when the archive or its
		// application info can't be read, and otherwise returns the label as a String.
		PackageManager pm = ctx.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo( path, PackageManager.GET_ACTIVITIES);
		if ( info == null )	
			return null;
		ApplicationInfo appInfo = info.applicationInfo;
		if ( appInfo == null )	
			return null;
		appInfo.sourceDir = path;
		appInfo.publicSourceDir = path;
		CharSequence label = appInfo.loadLabel(pm);
		return label.toString();
	}
	
	/**
	 * 通过包名启动apk
	 */
	public void launchApp(String pkgName, Context context) {
	    PackageManager pm = context.getPackageManager();                    
	    Intent it = new Intent("android.intent.action.MAIN", null);      
	    it.addCategory("android.intent.category.LAUNCHER");       
	    it.setPackage(pkgName);
	    List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(it, 0);     
	    Iterator<ResolveInfo> iter = resolveInfoList.iterator();
	    // Only the first launcher activity found is used. If none is found, nothing is started.
	    ResolveInfo resolveInfo = iter.hasNext() ? iter.next() : null;
	    if (resolveInfo != null) {
	    	
	        String className = resolveInfo.activityInfo.name;
	        Intent intent4Start = new Intent(Intent.ACTION_MAIN);      
	        intent4Start.addCategory(Intent.CATEGORY_LAUNCHER);      
	        // NEW_TASK is needed when context is not an Activity.
	        intent4Start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        intent4Start.setComponent(new ComponentName(pkgName, className));   
	        context.startActivity(intent4Start);
	    }
	}
}
