/*
 * Handles the download button in one app-list row. With external storage mounted, it hands the row
 * position to a SendHandlerMessageThread on this listener. Otherwise it shows a toast saying there
 * is no SD card for storage.
 */
package com.priroren.android.sdk;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

/**
 * The row's download button: does what a tap on the row does (ApplistActivity.onItemClick).
 */
class ListItemButtonListener implements View.OnClickListener {
	final AppListAdapter owner;
	private final int position;

	ListItemButtonListener(AppListAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	public void onClick(View v) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			new SendHandlerMessageThread(this, position).start();
		} else {
			Toast.makeText(owner.activity, "未检测到sd卡，无法存储", 1000).show();
		}
	}
}
