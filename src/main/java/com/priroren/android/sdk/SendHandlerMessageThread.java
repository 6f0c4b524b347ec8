package com.priroren.android.sdk;

import android.os.Message;

/**
 * @category 广告的点击处理回调的监听器的辅助
 */
class SendHandlerMessageThread extends Thread {
	final  SdCardSaveClickListener  owner;  //保持对持有类的引用	
	private final int code;  //状态码

	/**
	 * 构造方法,根据参数进行初始化操作
	 * @param owner 持有类
	 * @param code  状态码
	 */
	SendHandlerMessageThread(SdCardSaveClickListener owner, int code) {
		this.owner = owner;
		this.code = code;
	}
	
	//线程任务主体
	public void run() {
		Message msg = new Message();
		msg.what = 2;  //消息的类型
		msg.obj = code;  //消息负载
		owner.owner.activity.messageHandler.sendMessage(msg);  //发送消息
	}

}
