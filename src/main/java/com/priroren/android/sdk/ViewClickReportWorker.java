/*
 * Worker thread started by AdDownloadClickListener after it finds no existing task and a mounted
 * SD card. It reads ad data through owner.owner.adView and branches on the clicked view's exact
 * class to choose the download URL and the fourth startDownload argument. AdImageView uses
 * getTargetUrl and getUrl, AdTextView uses getFileName and getImageUrl, and AdItemView uses
 * getItemId and getAppKey. Every branch reports the click, creates an AppTask, adds it to
 * AdManager's shared list and starts the download. Finally it sets flipping to true, which the
 * listener left false.
 */
package com.priroren.android.sdk;

import android.view.View;

/**
 * @category 广告详情中下载链接的点击监听器的辅助
 */
class ViewClickReportWorker extends Thread {
	final AdDownloadClickListener owner;  //保存对持有类的引用 
	private final View view;  //指向点击的视图

	/**
	 * 构造方法,根据参数进行初始化操作
	 * @param owner 持有类的引用
	 * @param view  点击的视图
	 */
	ViewClickReportWorker(AdDownloadClickListener owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	/**
	 * 开启线程,进行下载操作
	 */
	@Override
	public void run() {
		// Only AdImageView, AdTextView and AdItemView match exactly. Any other view class,
		// subclasses included, reports nothing and leaves flipping false, so the ad stays paused.
		AppTask appTask = null;

		//根据点击类型确定下载操作
		if (view.getClass().equals(AdImageView.class)) {  //点击图片,则下载与图片相关联的APK
			String[] location = ((AdImageView) view).getTargetUrl().split("/");
			// split drops trailing empty strings, so a URL ending in "/" yields its previous
			// segment: .../dl/app.apk gives app.apk, and .../dl/ gives dl.
			String fileName = location[location.length - 1];  //文件名
			
			//提交点击信息到后台
			AdApiClient.getInstance().reportClick(owner.owner.adView.context,
					owner.owner.adView.adId,
					owner.owner.adView.adLinkUrl,
					"0",
					owner.owner.adView.type,
					owner.owner.adView.offsetA,
					owner.owner.adView.offsetB,
					owner.owner.adView.offsetC,
					owner.owner.adView.adPackage);
			
			//待下载的app信息
			appTask = new AppTask(owner.owner.adView.context,
					owner.owner.adView.adId,
					owner.owner.adView.adLinkUrl,
					owner.owner.adView.type);
			// Tasks without an adKey or appTitle stay out of the shared list, so the listeners'
			// duplicate scan, which calls adKey.equals, never reaches a null key added by this
			// worker.
			if (appTask != null && appTask.adKey != null && appTask.appTitle != null) {
				AdManager.getInstance().getViews().add(appTask);
			}
			
			//在后台开始下载
			appTask.startDownload(owner.owner.adView.adId,
					owner.owner.adView.adLinkUrl,
					((AdImageView) view).getTargetUrl(),
					((AdImageView) view).getUrl(),
					fileName,
					owner.owner.adView.type,
					owner.owner.adView.adPackage);
			// flipping returns to true only at these branch ends, after the report and
			// startDownload calls have returned.
			owner.owner.adView.flipping = true;
		} else if (view.getClass().equals(AdTextView.class)) {  //点击文字,则下载与文字相互关联的APK
			String[] location = ((AdTextView) view).getFileName().split("/");
			String fileName = location[location.length - 1];  //要下载文件的文件名
			
			//提交点击信息到后台
			AdApiClient.getInstance().reportClick(owner.owner.adView.context,
					owner.owner.adView.adId,
					owner.owner.adView.adLinkUrl,
					"0",
					owner.owner.adView.type,
					owner.owner.adView.offsetA,
					owner.owner.adView.offsetB,
					owner.owner.adView.offsetC,
					owner.owner.adView.adPackage);
			
			//待下载的APK信息
			appTask = new AppTask(owner.owner.adView.context,
					owner.owner.adView.adId,
					owner.owner.adView.adLinkUrl,
					owner.owner.adView.type);
			if (appTask != null && appTask.adKey != null && appTask.appTitle != null) {
				AdManager.getInstance().getViews().add(appTask);
			}
			
			//在后台开始下载APK
			appTask.startDownload(owner.owner.adView.adId,
					owner.owner.adView.adLinkUrl,
					((AdTextView) view).getFileName(),
					((AdTextView) view).getImageUrl(),
					fileName,
					owner.owner.adView.type,
					owner.owner.adView.adPackage);
			owner.owner.adView.flipping = true;
		} else if (view.getClass().equals(AdItemView.class)) {  //下载应用
			String[] location = ((AdItemView) view).getItemId().split("/");
			String fileName = location[location.length - 1];  //要下载的文件名称
			
			//提交点击信息到后台
			AdApiClient.getInstance().reportClick(owner.owner.adView.context,
					owner.owner.adView.adId,
					owner.owner.adView.adLinkUrl,
					"0",
					owner.owner.adView.type,
					owner.owner.adView.offsetA,
					owner.owner.adView.offsetB,
					owner.owner.adView.offsetC,
					owner.owner.adView.adPackage);
			
			//待下载的信息
			appTask = new AppTask(owner.owner.adView.context,
					owner.owner.adView.adId,
					owner.owner.adView.adLinkUrl,
					owner.owner.adView.type);
			if (appTask != null && appTask.adKey != null && appTask.appTitle != null) {
				AdManager.getInstance().getViews().add(appTask);
			}
			
			//在后台开始下载APK
			appTask.startDownload(owner.owner.adView.adId,
					owner.owner.adView.adLinkUrl,
					((AdItemView) view).getItemId(),
					((AdItemView) view).getAppKey(),
					fileName,
					owner.owner.adView.type,
					owner.owner.adView.adPackage);
			owner.owner.adView.flipping = true;
		}
	}
}
