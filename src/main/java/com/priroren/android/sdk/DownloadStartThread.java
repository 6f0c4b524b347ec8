/*
 * Background work behind DownloadButtonListener. It reports the click with the time elapsed since
 * the dialog's createTime as a zero-prefixed string (1500 becomes "01500") and registers a new
 * AppTask in AdManager's shared list. It then starts that task's download and, about a second
 * later, sends message 1 to the dialog's handler.
 */
package com.priroren.android.sdk;

/**
 * @category 广告中下载按钮事件监听器的辅助
 */
class DownloadStartThread extends Thread {
	final DownloadButtonListener owner;  //持有类的引用

	/**
	 * 构造方法,根据参数创建对象
	 * @param owner 这个线程的持有者
	 */
	DownloadStartThread(DownloadButtonListener owner) {
		this.owner = owner;
	}
	
	/**
	 * 开启线程后,进行下载操作
	 */
	public void run() {
		//提交下载请求到后台
		AdApiClient.getInstance().reportClick(owner.owner.context,
				owner.owner.appKey,
				owner.owner.activityId,
				"0" + (System.currentTimeMillis() - owner.owner.createTime),
				"0",
				0.0F,
				0.0F,
				0.0F,
				owner.owner.status);
		String[] location = owner.owner.targetUrl.split("/");
		String fileName = location[location.length - 1];
		AppTask appTask = new AppTask(owner.owner.context,
				owner.owner.appKey,
				owner.owner.activityId,
				"0");
		AdManager.getInstance().getViews().add(appTask);
		
		//开启下载线程
		appTask.startDownload(owner.owner.appKey,
				owner.owner.activityId,
				owner.owner.targetUrl,
				owner.owner.appName,
				fileName,
				"0",
				owner.owner.status);
		
		//等待1秒后发出消息
		try {
			// An interrupt only shortens the wait; the message is still sent.
			sleep(1000);
		} catch (InterruptedException e) {
		}
		owner.owner.handler.sendEmptyMessage(1);
	}

}
