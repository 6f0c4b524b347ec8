/*
 * On a long press, shows a dialog naming the row's app. The end button is handled by a
 * KillAppClickListener that gets this listener and the row map. The cancel button is handled by
 * EmptyDialogClickListener.
 */
package com.priroren.android.sdk;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * A long press on a running app offers to end it.
 */
class TaskLongClickListener implements AdapterView.OnItemLongClickListener {
	final ManagerTasksActivity activity;

	TaskLongClickListener(ManagerTasksActivity activity) {
		this.activity = activity;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap map = (HashMap) parent.getItemAtPosition(position);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage("结束" + map.get("name") + "？");
		builder.setPositiveButton("结束", new KillAppClickListener(this, map));
		builder.setNegativeButton("取消", new EmptyDialogClickListener(this));
		builder.create().show();
		// Returning true consumes the long press, so the normal item click does not fire after it.
		return true;
	}
}
