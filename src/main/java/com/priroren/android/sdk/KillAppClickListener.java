/*
 * Dialog button handler that kills the background processes of the package stored under the
 * "packagename" key of params. It then has the owner's activity reload its running-app list so the
 * change shows.
 */
package com.priroren.android.sdk;

import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import java.util.HashMap;

/**
 * @category 广告任务点击事件的监听器
 */
class KillAppClickListener implements OnClickListener {
	final TaskLongClickListener owner;  //持有类的引用
	private final HashMap params;  //要杀死的应用的信息(含包名)

	/**
	 * 构造方法,传入持有类和应用信息
	 * @param owner  代表这个事件监听器的所有者
	 * @param params 应用信息,包含包名
	 */
	KillAppClickListener(TaskLongClickListener owner, HashMap params) {
		this.owner = owner;
		this.params = params;
	}

	/**
	 * 点击事件的处理方法
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ActivityManager am = (ActivityManager) owner.activity.getSystemService(owner.activity.ACTIVITY_SERVICE);
		// Needs the KILL_BACKGROUND_PROCESSES permission in the host app.
		am.killBackgroundProcesses((String) params.get("packagename"));
		owner.activity.loadRunningApps(owner.activity);
	}

}
