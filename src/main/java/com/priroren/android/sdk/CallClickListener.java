/*
 * When the phone-number TextView in an AdDetailDialog is tapped, this starts a call to its text,
 * provided AdUtils.isRealDevice returns true for the dialog's context. Otherwise the tap does
 * nothing.
 */
package com.priroren.android.sdk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

/**
 * @category 广告详情中电话号码点击事件的监听器
 */
class CallClickListener implements OnClickListener {
	final AdDetailDialog owner;  //保留对持有类的引用
	private final TextView textView;  //显示电话号码的视图
	
	/**
	 * 构造方法,根据参数创建对象
	 * @param owner    持有类
	 * @param textView 显示电话号码的视图
	 */
	CallClickListener(AdDetailDialog owner, TextView textView) {
		this.owner = owner;
		this.textView = textView;
	}

	/**
	 * 点击事件被触发时的处理方法
	 */
	@Override
	public void onClick(View v) {
		//判断是否允许
		if (AdUtils.isRealDevice(owner.context)) {
			String phoneNumber = textView.getText().toString();
			// ACTION_CALL dials without asking the user and needs the CALL_PHONE permission in the
			// host app.
			Intent intent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + phoneNumber));
			owner.context.startActivity(intent);
		}
	}

}
