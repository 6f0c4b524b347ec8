/*
 * Serves a tap on an ApplistActivity item: the index travels boxed as msg.obj, and what = 2 tells
 * the handler which action to run.
 */
package com.priroren.android.sdk;

import android.os.Message;

/**
 * Posts message 2 with the item index as obj, so the activity's handler does the work on its own
 * thread.
 */
class AppClickThread extends Thread{
	final ApplistActivity activity;
	private final int index;
	
	AppClickThread(ApplistActivity activity,int index) { 
		this.activity = activity;
		this.index = index;
	}

	public void run() {
		Message msg = new Message();
		msg.what = 2;
		msg.obj = index;
		activity.messageHandler.sendMessage(msg);
	}
}
