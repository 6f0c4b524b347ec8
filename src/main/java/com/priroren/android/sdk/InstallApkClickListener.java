/*
 * On click, asks the owning detail dialog to install the APK named at construction, then runs
 * AdUtils.isRealDevice with the dialog's context.
 */
package com.priroren.android.sdk;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * @category 广告详情点击事件的监听器
 */
class InstallApkClickListener implements OnClickListener {
	final AdDetailDialog owner;  //持有类的引用
	private final String fileName;  //下载目录中要安装的APK文件名

	/**
	 * 构造方法,根据传入的参数进行初始化操作
	 * @param owner 持有类
	 * @param fileName   APK文件名
	 */
	InstallApkClickListener(AdDetailDialog owner, String fileName) {
		this.owner = owner;
		this.fileName = fileName;
	}
	
	/**
	 * 点击事件被触发后的处理方法
	 */
	@Override
	public void onClick(View v) {
		// The install is requested before the device check, so that check never delays or prevents
		// it.
		owner.installApk(fileName);
		
		//检测设备(结果未使用)
		AdUtils.isRealDevice(owner.context);
	}

}
