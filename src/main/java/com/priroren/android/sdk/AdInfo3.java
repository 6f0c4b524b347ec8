package com.priroren.android.sdk;

/**
 * Ad record filled through setters. String fields start null; type and coordinates start at 0.
 */
class AdInfo3 {
	
	private String adId = null;	
	private String imageUrl = null;	
	private String targetUrl = null;	
	private String title = null;
	private String packageName = null;
	private String appName = null;
	private String iconUrl;
	private String category = null;
	private String status = null;
	private String description = null;
	private String summary = null;
	private String extra = null;
	/**
	 * Type and coordinates keep 0 until set.
	 */
	private int adType = 0;
	private double longitude = 0;
	private double latitude = 0;
	private String callbackUrl = null;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public int getAdType() {
		return adType;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * Equal when packageName and appName both match. This object's packageName and appName must be
	 * non-null, or equals throws NullPointerException.
	 */
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		} else if (obj instanceof AdInfo3) {
			AdInfo3 aInfo = (AdInfo3) obj;
			if (this.packageName.equals(aInfo.getPackageName())
					&& this.appName.equals(aInfo.getAppName())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Built from packageName and appName, the fields equals compares.
	 */
	public int hashCode() {
		return (packageName == null ? 0 : packageName.hashCode()) * 31
				+ (appName == null ? 0 : appName.hashCode());
	}

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

}
