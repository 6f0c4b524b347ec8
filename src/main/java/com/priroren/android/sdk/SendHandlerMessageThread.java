/*
 * Posts a message with what 2 and the list position as obj to the activity's messageHandler; the
 * position is autoboxed to an Integer for obj.
 */
package com.priroren.android.sdk;

import android.os.Message;

/**
 * @category 广告的点击处理回调的监听器的辅助
 */
class SendHandlerMessageThread extends Thread {
	final  ListItemButtonListener  owner;  //保持对持有类的引用	
	private final int position;  //列表中的位置

	/**
	 * 构造方法,根据参数进行初始化操作
	 * @param owner 持有类
	 * @param position  列表中的位置
	 */
	SendHandlerMessageThread(ListItemButtonListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}
	
	//线程任务主体
	public void run() {
		Message msg = new Message();
		msg.what = 2;  //消息的类型
		msg.obj = position;  //消息负载
		owner.owner.activity.messageHandler.sendMessage(msg);  //发送消息
	}

}
