/*
 * Dialog button listener whose onClick does nothing, so pressing that button has no effect beyond
 * the dialog's own default handling.
 */
package com.priroren.android.sdk;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * @category 广告任务点击事件的监听器
 */
class EmptyDialogClickListener implements OnClickListener {
	final TaskLongClickListener owner;  //持有类的引用

	/**
	 * 构造方法,根据参数创建对象
	 * @param owner 持有类
	 */
	EmptyDialogClickListener(TaskLongClickListener owner) {
		this.owner = owner;
	}
	
	/**
	 * 点击后的处理方法
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
