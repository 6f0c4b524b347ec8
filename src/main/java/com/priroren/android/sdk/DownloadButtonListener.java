/*
 * Download button handler for a WebAdDialog. The button is disabled before any check so repeated
 * taps cannot start two downloads, and it is re-enabled only when no SD card is mounted. If
 * AdManager's list already holds a task with the same appKey and targetUrl, the user gets a status
 * toast and DownloadListDialog. Otherwise DownloadStartThread does the network work off the UI
 * thread.
 */
package com.priroren.android.sdk;

import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

/**
 * @category 广告单击事件的监听器
 */
class DownloadButtonListener implements OnClickListener {
	final WebAdDialog owner;   //持有类的引用

	/**
	 * 构造方法,对传入的持有类进行初始化
	 * @param owner 原来的持有类
	 */
	DownloadButtonListener(WebAdDialog owner) {
		this.owner = owner;
	}
	
	/**
	 * 按钮按下被触发,程序开启下载事件
	 */
	public void onClick(View v) {
		owner.downloadButton.setEnabled(false);  //设置为不可选中
		owner.downloadButton.setClickable(false);  //设置为不可点击
		
		//检测是否存在SD卡
		if (!Environment.getExternalStorageState().equals("mounted")) {
			Toast.makeText(owner.context, "未检测到sd卡，无法存储", 1000).show();
			owner.downloadButton.setEnabled(true);  //可以再试
			owner.downloadButton.setClickable(true);
			return;
		}
		
		//检测是否已经在后台下载或者已经下载完成
		for (int i = 0; i < AdManager.getInstance().getViews().size(); i++) {
			AppTask appTask = AdManager.getInstance()
					.getViews().get(i);
			if (appTask.adKey.equals(owner.appKey)
					&& appTask.sourceUrl.equals(owner.targetUrl)) {
				// At 99 percent or more, finished picks "installed" over "download complete";
				// below 99 the download is reported as still running.
				if (appTask.percent >= 99) {
					if (appTask.finished) {
						Toast.makeText(owner.context, "已安装", 1000).show();
					} else {
						Toast.makeText(owner.context, "已完成下载", 1000).show();
					}
				} else {
					Toast.makeText(owner.context, "正在下载，请稍等", 1000).show();
				}
				DownloadListDialog customDialog = new DownloadListDialog(owner.context);
				customDialog.setCanceledOnTouchOutside(true);  //点击对话框外可以取消
				customDialog.show();
				return;
			}
		}
		DownloadStartThread downWorker = new DownloadStartThread(this);
		downWorker.start();
	}
}
