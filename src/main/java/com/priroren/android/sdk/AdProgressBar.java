/*
 * A ProgressBar that carries download task state. CpcDownloadClickListener sets adKey and label
 * from the banner's adId and adLinkUrl before it looks for the task.
 */
package com.priroren.android.sdk;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * The banner's download progress bar: the ad id and link of the task it follows, the task's list
 * index and whether it is installed.
 */
class AdProgressBar extends ProgressBar {
	String adKey = null;
	String label = null;
	int taskIndex = 0;
	boolean finished = false;

	AdProgressBar(Context context) {
		super(context);
	}
}
