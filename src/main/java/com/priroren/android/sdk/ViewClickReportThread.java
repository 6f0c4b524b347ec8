/*
 * Background worker for a CpcDownloadClickListener that reports an ad click and starts the
 * matching APK download, reading all ad data from host.helper.adView. The clicked view's exact
 * class decides where the download URL and the fourth startDownload argument come from.
 * AdImageView gives getTargetUrl and getUrl, AdTextView gives getFileName and getImageUrl, and
 * AdItemView gives getItemId and getAppKey. Each branch reports the click, builds an AppTask,
 * lists it in AdManager's shared task list, starts the download and resumes flipping.
 */
package com.priroren.android.sdk;

import android.view.View;

/**
 * @category 广告详情中下载链接的点击监听器的辅助
 */
class ViewClickReportThread extends Thread {
	final CpcDownloadClickListener host;   //保持对持有类的引用
	private final View view;   //详情信息页面各个控件的视图

	/**
	 * 构造方法,根据参数创建对象
	 * @param host  持有类
	 * @param view  要下载的视图控件(图片或文字)
	 */
	ViewClickReportThread(CpcDownloadClickListener host, View view) {
		this.host = host;
		this.view = view;
	}

	/**
	 * 开启线程,配置后台进行下载操作
	 */
	@Override
	public void run() {
		// Matching is by exact class, so a subclass or any other view type takes no branch:
		// nothing is reported or downloaded, and flipping is not resumed.
		AppTask appTask = null;
		
		//如果点击的是图片,则后台开启下载
		if (view.getClass().equals(AdImageView.class)) {
			//获取要下载的目标地址
			String[] location = ((AdImageView) view).getTargetUrl().split("/");
			// The local file name is the text after the last "/": a URL ending in /apps/game.apk
			// gives game.apk, and a value with no "/" is used whole.
			String fileName = location[location.length - 1];
			
			//提交用户点击信息到服务器
			AdApiClient.getInstance().reportClick(
					host.helper.adView.context,
					host.helper.adView.adId,
					host.helper.adView.adLinkUrl,
					"0",
					host.helper.adView.type,
					host.helper.adView.offsetA,
					host.helper.adView.offsetB,
					host.helper.adView.offsetC,
					host.helper.adView.adPackage);
			
			//待下载app的相关信息
			appTask = new AppTask(
					host.helper.adView.context,
					host.helper.adView.adId,
					host.helper.adView.adLinkUrl,
					host.helper.adView.type);
			// The task joins the shared list only when adKey and appTitle are set. The listeners
			// that scan that list and call adKey.equals therefore never meet a null key added
			// here.
			if (appTask != null && appTask.adKey != null && appTask.appTitle != null) {
				AdManager.getInstance().getViews().add(appTask);
			}
			
			//开启抓取进度的下载的线程
			appTask.startDownload(
					host.helper.adView.adId,
					host.helper.adView.adLinkUrl,
					((AdImageView) view).getTargetUrl(),
					((AdImageView) view).getUrl(),
					fileName,
					host.helper.adView.type,
					host.helper.adView.adPackage);
			// flipping is set back only after the report and startDownload calls have returned.
			host.helper.adView.flipping = true;
		} else if (view.getClass().equals(AdTextView.class)) {  //点击的是文字
			//获取要下载的目标地址
			String[] location = ((AdTextView) view).getFileName().split("/");
			String fileName = location[location.length - 1];
			
			//提交用户点击信息到服务器
			AdApiClient.getInstance().reportClick(
					host.helper.adView.context,
					host.helper.adView.adId,
					host.helper.adView.adLinkUrl,
					"0",
					host.helper.adView.type,
					host.helper.adView.offsetA,
					host.helper.adView.offsetB,
					host.helper.adView.offsetC,
					host.helper.adView.adPackage);
			
			//待下载app的相关信息
			appTask = new AppTask(
					host.helper.adView.context,
					host.helper.adView.adId,
					host.helper.adView.adLinkUrl,
					host.helper.adView.type);
			if (appTask != null && appTask.adKey != null && appTask.appTitle != null) {
				AdManager.getInstance().getViews().add(appTask);
			}
			
			//开启抓取进度的下载的线程
			appTask.startDownload(
					host.helper.adView.adId,
					host.helper.adView.adLinkUrl,
					((AdTextView) view).getFileName(),
					((AdTextView) view).getImageUrl(),
					fileName,
					host.helper.adView.type,
					host.helper.adView.adPackage);
			host.helper.adView.flipping = true;
		} else if (view.getClass().equals(AdItemView.class)) {
			//获取要下载的目标地址
			String[] location = ((AdItemView) view).getItemId().split("/");
			// For list items the download URL comes from getItemId, and splitting it gives the
			// file name as in the image branch.
			String fileName = location[location.length - 1];
			
			//提交用户点击信息到服务器
			AdApiClient.getInstance().reportClick(
					host.helper.adView.context,
					host.helper.adView.adId,
					host.helper.adView.adLinkUrl,
					"0",
					host.helper.adView.type,
					host.helper.adView.offsetA,
					host.helper.adView.offsetB,
					host.helper.adView.offsetC,
					host.helper.adView.adPackage);
			
			//待下载app的相关信息
			appTask = new AppTask(
					host.helper.adView.context,
					host.helper.adView.adId,
					host.helper.adView.adLinkUrl,
					host.helper.adView.type);
			if (appTask != null && appTask.adKey != null && appTask.appTitle != null) {
				AdManager.getInstance().getViews().add(appTask);
			}
			
			//开启抓取进度的下载的线程
			appTask.startDownload(
					host.helper.adView.adId,
					host.helper.adView.adLinkUrl,
					((AdItemView) view).getItemId(),
					((AdItemView) view).getAppKey(),
					fileName,
					host.helper.adView.type,
					host.helper.adView.adPackage);
			host.helper.adView.flipping = true;
		}
	}
}
