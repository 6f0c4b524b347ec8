/*
 * Bean for one app-download ad: detail and target links, list status, names, text, pay mode, ids,
 * action type and checksum, all set and read through accessors. Two instances are equal when both
 * appId and activityId match. List lookups such as contains and indexOf therefore treat two copies
 * of the same ad as one entry.
 */
package com.priroren.android.sdk;

/**
 * @category APK下载信息的Bean实体类
 */
class AppAdInfo{
	private String detailUrl = null;  //详情页链接
	private String status = null;  //列表返回的状态
	private String appName = null;  //应用名称
	private String iconUrl = null;  //图标网址
	private String description = null;  //描述
	private String payMode = null;   //计费方式(cpa/cpc/cpm/cps)
	private String appId = null;  //广告id
	private String activityId = null;  //活动id
	private String actionType;  //点击动作类型
	private String fileMd5 = null;  //文件md5检验值
	private String targetUrl = null;  //目标链接(apk下载地址)
	private String title = null;  //标题
	private String summary = null;  //简介
	/**
	 * tag is package-private with no accessor, so package classes assign and read it directly.
	 */
	String tag = null;  //点击/下载类型

	//默认构造方法
	public AppAdInfo() {
		// Every field starts null, including actionType, which has no initializer.
		super();
	}

	//标准的基本类型变量访问
	public String getDetailUrl() {
		return this.detailUrl;
	}
	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}
	public String getStatus() {
		return this.status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getAppName() {
		return this.appName;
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
	public void setDescription(String description) {
		this.description = description;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getTargetUrl() {
		return targetUrl;
	}
	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
	public String getActivityId() {
		return activityId;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getPayMode() {
		return payMode;
	}
	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}
	
	/**
	 * 重写比较方法,用于比较两个应用是否相同
	 */
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof AppAdInfo))
			return false;

		AppAdInfo appInfo = (AppAdInfo) obj;

		// this.appId and this.activityId must be non-null, since equals is called on them, while
		// null ids on the other object just give false. A matching appId with a different
		// activityId is not equal.
		if (this.appId.equals(appInfo.getAppId())
				&& this.activityId.equals(appInfo.getActivityId())) {
			return true;
		} else {
			return false;
		}
	}
	public String getActionType() {
		return actionType;
	}
	public void setFileMd5(String fileMd5) {
		this.fileMd5 = fileMd5;
	}
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
