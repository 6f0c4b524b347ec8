package com.priroren.android.sdk;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * @category 广告详情点击事件的监听器
 */
class OpenUrlClickListener implements OnClickListener {
	final AdDetailDialog owner;  //持有类的引用
	private final String url;  //当前点击的广告的网址

	/**
	 * 构造方法,根据传入的参数进行初始化操作
	 * @param owner 持有类
	 * @param url   广告网址
	 */
	OpenUrlClickListener(AdDetailDialog owner, String url) {
		this.owner = owner;
		this.url = url;
	}
	
	/**
	 * 点击事件被触发后的处理方法
	 */
	@Override
	public void onClick(View v) {
		owner.installApk(url);
		
		//检测设备(结果未使用)
		AdUtils.isRealDevice(owner.context);
	}

}
