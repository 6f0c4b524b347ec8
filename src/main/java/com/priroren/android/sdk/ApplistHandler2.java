/*
 * Runs app-list UI work on the handler's thread by message code: 4 refreshes the rows and rebuilds
 * the views when no icons are loaded, 1 builds the views, and 2 passes a clicked position to the
 * activity.
 */
package com.priroren.android.sdk;

import android.os.Handler;
import android.os.Message;

class ApplistHandler2 extends Handler {
	final ApplistActivity activity;
	
	ApplistHandler2(ApplistActivity activity) {
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {               
		super.handleMessage(msg); 	
		switch (msg.what) {     
		  case 4:     		  	  
			  activity.adapter.notifyDataSetChanged();
			  if (activity.tempApps == null || activity.tempApps.isEmpty()) {
				  activity.initViews();				  
			  }
			  break;
		  case 1:	
			activity.initViews();
		  	break;
		  case 2:
			  // msg.obj must print as an integer, or parseInt throws NumberFormatException.
			  int tag = Integer.parseInt(msg.obj.toString());
			  activity.handleAppClick(tag);
			  break;
		}
	}

}
