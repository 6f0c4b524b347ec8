/*
 * Matches a newly installed package against advertised APK files and, on a match, starts an
 * InstallCompleteThread. onReceive takes the package name from the broadcast data and acts only on
 * package-added or package-install actions. It reads the package name from each candidate APK file
 * and compares it with the installed one. Candidates come from the pendingTasks vector when it
 * holds entries, otherwise from the rows of the t_ad database table. launchApp separately starts
 * the first launcher activity of a given package.
 */
package com.priroren.android.sdk;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import java.util.Iterator;
import java.util.Vector;

/**
 * 软件安装跟踪
 */
public class SoftBroadcast extends BroadcastReceiver {

	/**
	 * Overwritten on every received broadcast, so it holds the context of the most recent one.
	 */
	static Context context = null;
	/**
	 * Raw Vector of AdReportInfo entries. When it is non-empty it replaces the database as the
	 * candidate source; entries are not removed here.
	 */
	public static Vector pendingTasks = new Vector();
	@Override
	public void onReceive(Context context, Intent intent) {
		SoftBroadcast.context = context;
		// A package broadcast carries a package URI, so the scheme-specific part is the bare
		// package name: package:com.example.app gives com.example.app.
		String packageName = intent.getData().getSchemeSpecificPart();
		if(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) 
				|| Intent.ACTION_PACKAGE_INSTALL.equals(intent.getAction()) 
				){
			if(pendingTasks==null||pendingTasks.isEmpty()){
				AdDatabaseHelper dbHelper = new AdDatabaseHelper(context);
				Cursor c = null;
				String[] columns = AdColumns.columns;
				// Reads every row of t_ad with the AdColumns columns; the appName set on each
				// report below holds the APK file path used for matching.
				c = dbHelper.query("t_ad", columns, null, null, null);

				if (c != null){
					for (int i = 0; i < c.getCount(); i ++){
						c.moveToPosition(i);
						AdReportInfo reportInfo = new AdReportInfo();
						reportInfo.setAdType(c.getString(c.getColumnIndex("cmsID")));
						reportInfo.setPackageName(c.getString(c.getColumnIndex("ActivityID")));
						reportInfo.setUrl(c.getString(c.getColumnIndex("state")));
						reportInfo.setAppName(c.getString(c.getColumnIndex("softwareName")));
						reportInfo.setDuration(c.getInt(c.getColumnIndex("notifyid")));
						reportInfo.setTitle(c.getString(c.getColumnIndex("targeturl")));
						reportInfo.setIconUrl("2");
						
						String apkPath = reportInfo.getAppName();
						PackageManager pm = context.getPackageManager();
						// Parses the APK file on disk without installing it. A missing or
						// unparsable file gives null, which leaves packageReplace null so that row
						// cannot match.
						PackageInfo pkgInfo = pm.getPackageArchiveInfo(apkPath,PackageManager.GET_ACTIVITIES);
						String packageReplace = null;
						if (pkgInfo!=null){
							packageReplace = pkgInfo.applicationInfo.packageName;
						}
						if(packageReplace!=null&&packageReplace.equals(packageName)){
							/**
							 * 用来发送安装后的包名
							*/
							if(-1!=AdUtils.getNetworkType(AdUtils.appContext) && AdUtils.isRealDevice(context)){		
								// The thread starts only when the network type is not -1 and
								// isRealDevice holds.
								new InstallCompleteThread(this,reportInfo,packageReplace).start();
							}
							// The loop ends at the first matching row whether or not the thread
							// started, so one broadcast reports at most one row.
							break;
						}
					}
				}
				// Cursor and helper are closed after the loop, including when it ended through the
				// break.
				if (c != null){
					c.close();
					c = null;
				}
				if (dbHelper != null) {
					dbHelper.close();
					dbHelper = null;
				}
				
			}else{
				// Same matching as the database branch, over the pending entries in vector order;
				// the first match ends the loop.
				Iterator iterator = pendingTasks.iterator(); 
				while (iterator.hasNext()) {
					AdReportInfo reportInfo = (AdReportInfo)(iterator.next());
					String apkPath = reportInfo.getAppName();
					PackageManager pm = context.getPackageManager();
					PackageInfo pkgInfo = pm.getPackageArchiveInfo(apkPath,PackageManager.GET_ACTIVITIES);
					String packageReplace = null;
					if (pkgInfo!=null){
						packageReplace = pkgInfo.applicationInfo.packageName;
					}
					if(packageReplace!=null&&packageReplace.equals(packageName)){
						/**
						 * 用来发送安装后的包名
						 */
						if(-1!=AdUtils.getNetworkType(AdUtils.appContext) && AdUtils.isRealDevice(context)){		
							new InstallCompleteThread(this,reportInfo,packageReplace).start();
						}
						break;
					}
				
				}
			}
		}
   }
	/**
	 * Resolves the package's launcher activities and starts the first one returned; a package with
	 * none is left alone. FLAG_ACTIVITY_NEW_TASK is required because the context may be a
	 * receiver's rather than an Activity.
	 */
	public void launchApp(String pkgName,Context context){
		PackageManager pm =   context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage(pkgName);
		Iterator iter = pm.queryIntentActivities(intent, 0).iterator();
		ResolveInfo info = iter.hasNext() ? (ResolveInfo)iter.next() : null;
		if(info==null)
		return;
		String intentName = info.activityInfo.name; 
		Intent intent2 = new Intent(Intent.ACTION_MAIN);
		intent2.addCategory(Intent.CATEGORY_LAUNCHER);
		intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ComponentName cn = new ComponentName(pkgName, intentName);
		intent2.setComponent(cn);
		context.startActivity(intent2);
	}

}
