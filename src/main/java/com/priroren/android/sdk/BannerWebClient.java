/*
 * Keeps navigation inside the WebAdDialog's WebView: each requested URL is loaded into the same
 * view and reported as handled by returning true.
 */
package com.priroren.android.sdk;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * @category Banner广告单击事件的监听器
 */
class BannerWebClient extends WebViewClient {
	final WebAdDialog owner;  //保持对持有类的引用
	
	/**
	 * 构造方法,根据参数初始化
	 * @param owner 持有类
	 */
	BannerWebClient(WebAdDialog owner) {
		this.owner = owner;
	}
	
	/**
	 * 处理网页载入的方法
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
