/*
 * On its first click the listener makes the tapped view non-clickable, so that view stops
 * responding to taps; the owner dialog is not touched.
 */
package com.priroren.android.sdk;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * @category　广告详情背景点击事件的监听器
 */
class DisableClickListener implements OnClickListener {
	final AdDetailDialog owner;  //保留对持有类的引用

	/**
	 * 构造方法,根据参数进行初始化
	 * @param owner 持有类
	 */
	DisableClickListener(AdDetailDialog owner) {
		this.owner = owner;
	}
	
	/**
	 * 点击事件被触发时的处理方法
	 */
	@Override
	public void onClick(View v) {
		v.setClickable(false);  //点击的控件设置为不可点击
	}

}
