/*
 * Handles a tap on an ad view. It hides the download button, pauses ad flipping and labels the
 * progress bar with the ad's id and link URL. It then searches AdManager's shared task list for a
 * task already created for this ad, and a match opens DownloadListDialog instead of downloading
 * again. With no match and external storage mounted, a ViewClickReportWorker thread reports the
 * click and starts the download; otherwise a toast says no SD card was found.
 */
package com.priroren.android.sdk;

import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import java.util.Iterator;

/**
 * @category 广告的下载事件监听器
 */
class AdDownloadClickListener implements OnClickListener {
	final AdClickListener owner;   //保持对持有类的引用
	private final View view;   //要下载图片的视图

	/**
	 * 构造方法,根据参数创建对象
	 * @param owner  持有类
	 * @param view   图片的视图
	 */
	AdDownloadClickListener(AdClickListener owner, View view) {
		this.owner = owner;
		this.view = view;
	}
	
	/**
	 * 图片被单击时的处理方法 
	 */
	@Override
	public void onClick(View v) {
		owner.adView.downloadButton.setVisibility(View.GONE);  //隐藏点击按钮
		owner.adView.flipping = false;  //表明正在下载数据
		owner.adView.progressBar.adKey = owner.adView.adId;  //广告id
		owner.adView.progressBar.label = owner.adView.adLinkUrl;  //标题
		Iterator<AppTask> it = AdManager.getInstance().getViews().iterator();
		
		//获取当前待下载的应用
		while (it.hasNext()) {
			AppTask appTask = it.next();
			if (appTask.adKey.equals(owner.adView.adId) && appTask.sourceUrl.equals(owner.adView.adTitle)) {
				// 99 percent or more counts as complete and skips the "downloading" toast; both
				// cases open the same dialog and resume flipping.
				if (appTask.percent >= 99) {  //下载完成
					DownloadListDialog customDialog = new DownloadListDialog(owner.adView.context);
					customDialog.setCanceledOnTouchOutside(true);  //点击对话框外可以取消
					customDialog.show();
					owner.adView.flipping = true;  //下载过程结束
					return;
				}
				//正在下载中
				Toast.makeText(owner.adView.context, "正在下载", 1000).show();
				DownloadListDialog customDialog = new DownloadListDialog(owner.adView.context);
				customDialog.setCanceledOnTouchOutside(true);  //点击对话框外可以取消
				customDialog.show();
				owner.adView.flipping = true;  //下载过程结束
				return;
			}
		}
		
		//获取SD卡状态
		if (Environment.getExternalStorageState().equals("mounted")) {
			// flipping stays false here, and the worker sets it back to true after starting the
			// download.
			ViewClickReportWorker clickWorker = new ViewClickReportWorker(this, view);
			clickWorker.start();
		} else {  //没有SD卡,不能进行下载操作
			Toast.makeText(owner.adView.context, "SD卡未找到，无法下载", 1000).show();
			owner.adView.flipping = true;  //下载过程结束
		}
	}
}
