/*
 * Tracks one ad app download and its notification. startDownload checks external storage and the
 * file name, stores the ad's keys and path, and runs the shared ApkDownloader runnable on a fresh
 * worker thread. It then builds a notification and passes this task to DownloadProgressThread.
 * install reads the downloaded APK's icon, label and package name into public fields and opens the
 * system installer. AdFlipper matches existing tasks by adKey and sourceUrl to avoid duplicate
 * downloads.
 */
package com.priroren.android.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

//下载文件的整体流程，显示在通知栏
public class AppTask  { 

	/**
	 * Only identity fields are set here; paths, the URL and the worker are set by startDownload.
	 */
	public AppTask(Context c, String adKey, String title, String versionNumber) 
	{
		this.context=c;
		this.adKey=adKey;
		this.appTitle=title;
		this.appVersion=versionNumber;
	}
	Context context = null; 
	String adKey = null;
	String appTitle = null;
	String appVersion = null;
	String sourceUrl = null;
	String notificationTitle = null;
	public boolean finished = false;
	public String fileName = null;
	public String appLabel = null;
	public Drawable appIcon = null;
	public int progress = 0;
	private String downloadUrl;
	String extraData = null;
	String downloadDir = "/sdcard/adarrivedownload/";
	/**
	 * Evaluated once at construction, so it only points at the real file after startDownload
	 * recomputes it.
	 */
	String filePath = downloadDir + fileName;
	public int state = 0;
	boolean started = false;
	int percent = 0;
	public String packageName = "";
	
	int notificationId = 0;
	Notification notification = null;
	PendingIntent contentIntent = null;
	NotificationManager notificationManager = null;

	private Thread worker;
	/**
	 * One runnable shared by every worker thread, so a restart reruns the same ApkDownloader
	 * against this task's current fields.
	 */
	private Runnable updateTask = new ApkDownloader(this);
	
	/**
	 * Returns silently, creating no thread, if external storage is not mounted or fileName
	 * resolves outside downloadDir. All fields are assigned before worker.start, so the new thread
	 * sees them.
	 */
	public void startDownload(String adKey,String title,String url,String notificationTitle,String fileName,String versionNumber,String extraData)
	{
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))  
		{  
			return;
		} 
		
		// For example, "../x.apk" resolves outside the base directory and is rejected.
		if(!isInsideDownloadDir(fileName))
		{
			return;
		}
		
		this.downloadUrl = url;
		filePath = downloadDir + fileName;
		
		this.adKey = adKey;
		this.appTitle = title;
		this.appVersion = versionNumber;
		this.sourceUrl = url;
		this.notificationTitle = notificationTitle;
		this.fileName = fileName ;
		this.extraData = extraData;
		
		worker = new Thread(updateTask);
		worker.start();
		updateNotification(false);
	}
	
	/**
	 * Compares canonical paths, so ".." segments and links are resolved before the prefix check.
	 * Adding a separator to the base stops a sibling such as "/sdcard/adarrivedownloadX" from
	 * passing. An IOException counts as outside.
	 */
	private boolean isInsideDownloadDir(String name)
	{
		try
		{
			String base = new File(downloadDir).getCanonicalPath() + File.separator;
			String target = new File(downloadDir + name).getCanonicalPath();
			return target.startsWith(base);
		}
		catch(IOException e)
		{
			return false;
		}
	}
	
	/**
	 * Reuses the URL and path from the last startDownload and resets progress, state and percent
	 * to 0 before a new worker starts. It is the only method here that sets started.
	 */
	public void restartDownload()
	{
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))  
		{  
			return;
		} 
		
		progress = 0;
		state = 0;
		percent = 0;
		started = true;
		worker = new Thread(updateTask);
		worker.start();
		updateNotification(false); 
	}
	
	/**
	 * Refreshes the notification into its install form first. It then returns without launching if
	 * the file is missing.
	 */
	protected void install()
	{
		updateNotification(true);
	    
	    File apkfile = new File(filePath);
	    if (!apkfile.exists()) {
	      return;
	    }
	    // 通过Intent安装APK文件 
	    appIcon = getApkIcon(context, filePath);
	    // Each lookup parses the archive again; any of the three can be null when the APK cannot
	    // be parsed.
	    appLabel = getApkLabel(context, filePath);
	    packageName = getApkPackageName(context, filePath);
	    Intent i = new Intent();
	    // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-Activity context.
	    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    i.setAction(Intent.ACTION_VIEW);
	    i.setDataAndType(Uri.fromFile(apkfile),"application/vnd.android.package-archive");
	    if (null != context) {
			context.startActivity(i);
		}
	}
	
	 public Drawable getApkIcon(Context context, String apkPath) {  
  
	        PackageManager pm = context.getPackageManager();  
	        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);  
	   
	        if(info != null) {  
	            ApplicationInfo appInfo = info.applicationInfo;  
	            if(appInfo != null) {  
	                // Pointing sourceDir and publicSourceDir at the archive lets loadIcon and
	                // loadLabel read its resources, which are not installed.
	                appInfo.sourceDir = apkPath;  
	                appInfo.publicSourceDir = apkPath;  
	                Drawable icon = appInfo.loadIcon(pm);  
	                appInfo.loadLabel(pm);
	                 
	                return icon;  
	                 
	            }  
	        }
	   
	        return null;  
	   
	    }
	

	 public String getApkLabel(Context context, String apkPath) {  
	  
	        PackageManager pm = context.getPackageManager();  
	        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);  
	   
	        if(info != null) {  
	            ApplicationInfo appInfo = info.applicationInfo;  
	            if(appInfo != null) {  
	                appInfo.sourceDir = apkPath;  
	                appInfo.publicSourceDir = apkPath;  
	                return appInfo.loadLabel(pm).toString();   
	            }  
	        }
	   
	        return null;  
	   
	    }
	 
	 public String getApkPackageName(Context context, String apkPath){
		 PackageManager pm = context.getPackageManager(); 
		 PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES); 
		  
		 if(info != null) {  
			 ApplicationInfo appInfo = info.applicationInfo; 
			 if(appInfo != null) {   
				 appInfo.sourceDir = apkPath; 
				 appInfo.publicSourceDir = apkPath;  
				 return appInfo.packageName; //得到安装包名称  
				 }  
		 }  
		  return null;
	 }
	

	
	
	/**
	 * With finish set, the tap intent opens the APK installer, and the method returns without a
	 * notification if the file is missing. Otherwise the intent is empty. The notification and
	 * manager are kept in fields for DownloadProgressThread; this method never posts them itself.
	 */
	public void updateNotification(boolean finish)
	{
		Intent intent=new Intent();
		if(finish) // finish
		{
		    File apkfile = new File(filePath);
		    if (!apkfile.exists()) {
		      return;
		    }
		    // 通过Intent安装APK文件 
		    
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    intent.setAction(Intent.ACTION_VIEW);
		    intent.setDataAndType(Uri.fromFile(apkfile),"application/vnd.android.package-archive");	  
		}
		
	    // Request code 0 with FLAG_UPDATE_CURRENT makes each call update the same pending intent
	    // rather than create another.
	    contentIntent=PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	    
	    notification = new Notification();
	  //设置状态栏显示的icon
	    
	    notification.icon = android.R.drawable.stat_sys_download;
	  //设置状态栏滚动显示的文字
	  	    
	    notification.tickerText = notificationTitle;
	  //设置发生时间
	    
	    notification.when = System.currentTimeMillis();
	  //设置通知栏,清除按钮旁的文本
	  
	    notification.number = 1; 
	  //设置通知被查看后自动清除
	    notification.flags |= Notification.FLAG_AUTO_CANCEL; 
	    
	    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    DownloadProgressThread dThread = new DownloadProgressThread(this);
	    dThread.start();
	}
}
