/*
 * Applies the app list view's UI changes on the handler's looper thread. Message 2 opens
 * ApplistActivity, message 5 swaps the content for a progress spinner, and message 6 swaps it for
 * the placeholder button container.
 */
package com.priroren.android.sdk;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

class ApplistHandler extends Handler {
	final ApplistView view;

	ApplistHandler(ApplistView view) {
		this.view = view;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;
		case 2:
			Intent intent = new Intent();
			// The extra is named adid but carries the view's adType.
			intent.putExtra("adid", this.view.adType);
			intent.setClass(this.view.context, ApplistActivity.class);
			this.view.context.startActivity(intent);
			break;
		case 5:
			this.view.removeAllViews();
			FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			ProgressBar progressBar = new ProgressBar(this.view.getContext());
			this.view.addView(progressBar, progressParams);
			break;
		case 6:
			this.view.removeAllViews();
			this.view.container = new LinearLayout(this.view.getContext());
			// The container is 25 by 60 dp converted to pixels; at density 2 that is 50 by 120.
			FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams((int) (25.0F * this.view.screenDensity), (int) (60.0f * this.view.screenDensity));
			// Message 6 needs placeholder to be set before it is sent, which ApplistImageLoader
			// does.
			this.view.container.setBackgroundDrawable(this.view.placeholder);
			this.view.container.setGravity(Gravity.RIGHT);
			this.view.addView(this.view.container, containerParams);
		}
		super.handleMessage(message);
	}
}
