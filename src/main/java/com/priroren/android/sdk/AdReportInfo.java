/*
 * Plain bean for one ad's report data (cache key, type, package, app name, icon URL, title,
 * duration and URL), stored and returned through accessors without validation.
 */
package com.priroren.android.sdk;

/**
 * @category 广告视图的Bean实体类
 */
class AdReportInfo {
	private String cacheKey = null;  //缓存的键
	private String fileName = null;  //文件名(没用)
	private String adType = null;    //广告类型
	private String packageName = null;  //包名
	private String appName = null;  //应用名称
	private String iconUrl = null;  //图标图片资源网址
	private String title = null;    //标题
	private int duration =0;  //持续时间
	/**
	 * url has no private modifier, so classes in this package may read or assign it directly,
	 * bypassing getUrl and setUrl.
	 */
	String url = null;
	
	//构造方法
	public AdReportInfo() {
		// All strings start null and duration starts at 0; nothing must be set before use.
		super();
	}
	
	//标准的访问器
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public String getAdType() {
		return adType;
	}

	public void setAdType(String adType) {
		this.adType = adType;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	
}
