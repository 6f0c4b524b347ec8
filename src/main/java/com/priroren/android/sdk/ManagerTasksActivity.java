/*
 * Shows a list of running processes that map to installed applications: non-system apps, plus a
 * fixed set of common system package names. onCreate loads the layout, caches the PackageManager
 * and the ListView, then calls loadRunningApps. That method builds one map per process holding the
 * icon, label, APK size text and process name. It binds the maps through a SimpleAdapter and then
 * attaches the view binder and the click and long-click listeners.
 */
package com.priroren.android.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManagerTasksActivity extends Activity {
	
	private ListView listView;
	 /**
	  * Must be set before loadRunningApps runs, because that method passes it to loadIcon and
	  * loadLabel for every listed entry.
	  */
	 PackageManager packageManager;
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        setContentView(R.layout.taskmanager_main);
        packageManager = this.getPackageManager();
        // Must be assigned before loadRunningApps, which sets this view's adapter and listeners.
        listView=(ListView) findViewById(R.id.runninglistview);
        //获取运行的进程    
		loadRunningApps(ManagerTasksActivity.this);    
    }
    
    /**
     * Any exception while reading processes or applications ends the loop early. The adapter is
     * still built from the entries gathered so far, so the list can be partial or empty.
     */
    final void loadRunningApps(Context context) { 
    	ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>(); 
    	try{
    	  ActivityManager activityManager = 
    	    (ActivityManager)context.getSystemService(ACTIVITY_SERVICE);     
    	  List<RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();     
    	  for(int i =0;i<procList.size();i++){ 
    		  InstalledAppFinder finder = new InstalledAppFinder(context);
    		  // The process name is used as the lookup key for the installed application whose
    		  // flags decide inclusion. A process that matches no application is skipped.
    		  if (finder.findByProcessName(procList.get(i).processName) == null) continue;
    		  // The FLAG_SYSTEM bit decides the filter below: a clear bit admits the process, and
    		  // a set bit admits it only if its name is one of the listed packages.
    		  int flags = finder.findByProcessName(procList.get(i).processName).flags;
    			//非系统应用，或列出的常用系统应用
    			if((flags &ApplicationInfo.FLAG_SYSTEM)==0||procList.get(i).processName.equals("com.android.contacts")||procList.get(i).processName.equals("com.android.email")||procList.get(i).processName.equals("com.android.settings")||procList.get(i).processName.equals("com.android.music")||procList.get(i).processName.equals("com.android.calendar")||procList.get(i).processName.equals("com.android.calculator2")||procList.get(i).processName.equals("com.android.browser")||procList.get(i).processName.equals("com.android.camera")||procList.get(i).processName.equals("com.cooliris.media")||procList.get(i).processName.equals("com.android.bluetooth")||procList.get(i).processName.equals("com.android.mms")) 
    			{  
    		String path = finder.findByProcessName(procList.get(i).processName).publicSourceDir;
    				// Byte length of the APK at the application's public source path; File.length
    				// gives 0 for a file that is missing or unreadable.
    				Float size = (float) new File(path).length(); //B
    				HashMap<String, Object> map = new HashMap<String, Object>();      
    						
    		
    				map.put("icon", finder.findByProcessName(procList.get(i).processName).loadIcon(packageManager));   
    						map.put("name", finder.findByProcessName(procList.get(i).processName).loadLabel(packageManager)); 
    						 // Sizes above 1 MiB are shown in megabytes, others in kilobytes, as
    						 // raw float text: 3,145,728 bytes gives "3.0 MB" and 524,288 bytes
    						 // gives "512.0 KB".
    						 if(size>1024*1024){
    							 map.put("info",size/1024/1024+" MB");
    						 }else{
    							 map.put("info",size/1024+" KB");}
    						// Stored in the row map but not among the keys the adapter binds to
    						// views.
    						map.put("packagename",procList.get(i).processName.toString());   
    						list.add(map);
    			}  
    		}
    	}catch(Exception e) {};
    	// The keys icon, name and info bind in that order to R.id.icon, R.id.name and R.id.info.
    	// Setting the view binder after setAdapter still takes effect, because SimpleAdapter binds
    	// values as each row view is produced.
    	SimpleAdapter adapter = new SimpleAdapter(this, list,R.layout.taskmanager_list, new String[]{"icon", "name","info"}, new int[]{R.id.icon, R.id.name,R.id.info});
    	listView.setAdapter(adapter);
    	adapter.setViewBinder(new TaskViewBinder(this));
		listView.setOnItemClickListener(new TaskItemClickListener(this));
		listView.setOnItemLongClickListener(new TaskLongClickListener(this));
    	} 
    
   
    }
