/*
 * Holds one head ad's data. Other classes fill it through setters and read it through getters.
 * Only some fields can be read back: count, latitude, longitude, district, sessionId, extra and
 * backupUrl have setters but no getters. Two instances are equal when both cmsId and activityId
 * match, whatever their other fields hold.
 */
package com.priroren.android.sdk;

/**
 * @category 头部广告信息的Bean实体类
 */
class HeadAdInfo {
	private int count = 0;  //次数
	private double latitude = 0;  //纬度
	private double longitude = 0;  //经度
	private String targetUrl = null;  //下载地址
	private String status = null;  //服务器返回的状态码
	private String cmsId = null;  //广告cms id
	private String activityId = null;  //活动id
	private String payMode = null;  //计费方式(cpa/cpc/cpm/cps)
	private String sessionId = null;  //会话id
	private String token;  //标志
	private String label = null;  //标签
	private String extra = null;  //扩展信息
	private String backupUrl = null;  //备选网址
	private String title = null;  //名称
	private String imageUrl = null;  //图片地址
	private String district = null;  //区
	
	//默认构造方法
	public HeadAdInfo() {
		super();
	}
	
	//标准的访问方法

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * 重写比较方法,cmsId与activityId都相同时两个广告相等
	 */
	public boolean equals(Object obj) {
		// Example: two ads with the same cmsId and activityId compare equal even if their titles
		// and URLs differ. This object's cmsId and activityId must be set before the comparison,
		// because equals is called on them. Null ids on the other object give false.
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof HeadAdInfo)) {
			return false;
		}
		HeadAdInfo adInfo = (HeadAdInfo) obj;
		if (this.cmsId.equals(adInfo.getCmsId())
				&& this.activityId.equals(adInfo.getActivityId())) {
			return true;
		} else {
			return false;
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setDistrict(String district) {
		this.district = district;
	}
	
	public String getCmsId() {
		return cmsId;
	}

	public void setCmsId(String cmsId) {
		this.cmsId = cmsId;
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

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setBackupUrl(String backupUrl) {
		this.backupUrl = backupUrl;
	}
}
