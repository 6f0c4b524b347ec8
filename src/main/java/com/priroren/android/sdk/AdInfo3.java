/*
 * Holds one ad's fields: title, image and target URLs, charge mode, action type, response status,
 * ad type and a location. Identity rests on the pair of cms id and activity id, which equals and
 * hashCode both use, so equal instances share a hash and can serve as keys in hash collections.
 */
package com.priroren.android.sdk;

class AdInfo3 {
	
	private String title = null;	
	private String imageUrl = null;	
	private String showType = null;	
	/**
	 * Compared against "cpa", "cpc", "cpm" and "cps" in AdTouchListener to pick what a tap on a
	 * type "2" ad does.
	 */
	private String payMode = null;
	private String cmsId = null;
	private String activityId = null;
	/**
	 * Has no initial value; AdTouchListener and DetailClickListener call equals on it, so it must
	 * be set before the ad is tapped.
	 */
	private String actionType;
	private String category = null;
	private String targetUrl = null;
	private String description = null;
	private String summary = null;
	private String extra = null;
	/**
	 * Starts at 0; WaitingAdViewHandler treats 1 as an ad whose latitude and longitude feed a
	 * distance label.
	 */
	private int adType = 0;
	/**
	 * Latitude and longitude start at 0 and are read only for ads of type 1 in
	 * WaitingAdViewHandler.
	 */
	private double latitude = 0;
	private double longitude = 0;
	/**
	 * AdTouchListener ignores taps on type "2" ads while this is null.
	 */
	private String status = null;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getAdType() {
		return adType;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Equal when cmsId and activityId both match. This object's cmsId and activityId must be
	 * non-null, or equals throws NullPointerException.
	 */
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		} else if (obj instanceof AdInfo3) {
			AdInfo3 aInfo = (AdInfo3) obj;
			// The other object's ids may be null, since String.equals(null) just returns false.
			if (this.cmsId.equals(aInfo.getCmsId())
					&& this.activityId.equals(aInfo.getActivityId())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Built from cmsId and activityId, the fields equals compares.
	 */
	public int hashCode() {
		// A null id counts as 0, so an ad with both ids null hashes to 0. Ids "a" and "b" give 97
		// * 31 + 98 = 3105.
		return (cmsId == null ? 0 : cmsId.hashCode()) * 31
				+ (activityId == null ? 0 : activityId.hashCode());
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

	public void setShowType(String showType) {
		this.showType = showType;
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

	public void setCategory(String category) {
		this.category = category;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

}
