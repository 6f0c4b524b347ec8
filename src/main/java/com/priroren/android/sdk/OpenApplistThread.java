/*
 * Posts message 2 to the handler of the floating view, reached through this drag listener's owner.
 * The handler then processes it on its own looper thread, not on this one.
 */
package com.priroren.android.sdk;

import android.os.Message;

/**
 * Started by a tap on the floating button: sends message 2, on which ApplistHandler starts
 * ApplistActivity with the view's adType.
 */
class OpenApplistThread extends Thread {
	final FloatingDragListener owner;

	OpenApplistThread(FloatingDragListener owner) {
		this.owner = owner;
	}

	public void run() {
		Message msg = new Message();
		msg.what = 2;
		owner.owner.view.handler.sendMessage(msg);
	}
}
