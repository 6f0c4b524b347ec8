/*
 * Loads the app list button image off the UI thread. It sends message 5 before the load, to show a
 * spinner, and message 6 after it, to show the image, then installs a FloatingDragListener on the
 * view.
 */
package com.priroren.android.sdk;

import android.graphics.drawable.BitmapDrawable;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;

class ApplistImageLoader extends Thread {
	final ApplistView view;

	ApplistImageLoader(ApplistView view) {
		this.view = view;
	}

	@SuppressWarnings("deprecation")
	public void run() {
		Message loadingMessage = new Message();
		loadingMessage.what = 5;
		this.view.handler.sendMessage(loadingMessage);
		InputStream in = getClass()
				.getResourceAsStream("/com/priroren/android/sdk/bt.png");
		// Assigned before message 6 is sent, so the handler finds the image ready.
		this.view.placeholder = new BitmapDrawable(in);
		try {
			in.close();
		} catch (IOException e) {
		}
		Message loadedMessage = new Message();
		loadedMessage.what = 6;
		this.view.handler.sendMessage(loadedMessage);
		this.view.setOnTouchListener(new FloatingDragListener(this));
	}
}
