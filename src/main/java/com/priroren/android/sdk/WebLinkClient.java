/*
 * Keeps every link tapped in an AdDetailDialog's WebView inside that view: each URL is loaded
 * there and true is returned, so WebView does not hand it to another app.
 */
package com.priroren.android.sdk;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * @category 广告详情点击链接的事件监听器
 */
class WebLinkClient extends WebViewClient {
	final AdDetailDialog owner;

	/**
	 * 构造方法,根据传入的AdDialog对象创建本类实例
	 * @param owner 表示创建这个事件监听器的持有类
	 */
	WebLinkClient(AdDetailDialog owner) {
		this.owner = owner;
	}
	
	/**
	 * View应当处理网页载入
	 * @param view       进行网页操作的类
	 * @param url        根据url在这view中载入处理
	 * @return           总是返回true,表明view一直自己处理网页载入的过程
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
