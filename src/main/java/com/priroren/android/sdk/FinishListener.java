/*
 * Click handler that finishes the ApplistActivity it was given.
 */
package com.priroren.android.sdk;

import android.view.View;

class FinishListener implements View.OnClickListener {
	final ApplistActivity activity;
	
	FinishListener(ApplistActivity activity) { 
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
