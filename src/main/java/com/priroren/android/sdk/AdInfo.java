/*
 * Mutable record for one ad as received by the SDK: text, show and ad type, cms and activity ids,
 * click action type, download URLs with checksum and size, and an optional location given by
 * lbsStatus, latitude and longitude. Identity is the cmsId/activityId pair, and equals and
 * hashCode use the same pair, so two records for the same ad collapse into one key in hash-based
 * collections. The package-visible index and completed fields have no accessors and are reached
 * only by direct field access within the package.
 */
package com.priroren.android.sdk;

/**
 * 广告详细内容类
 *  
 */
class AdInfo {
    /**
     * 广告标题
     */
    private String title = null;

    /**
     * 广告描述
     */
    private String description = null;
    /**
     * 展示类型
     */
    private String showType = null;
    /**
     * 广告类型
     */
    private String type = null;
    /**
     * CMS ID
     */
    private String cmsId = null;

    /**
     * 活动ID
     */
    private String activityId = null;

    /**
     * 点击动作类型
     */
    private String actionType;

    /**
     * 下载连接
     */
    private String url = null;
    /**
     * 下载地址
     */
    private String targetUrl = null;
    /**
     * 详情地址
     */
    private String detailUrl = null;

    /**
     * md5值
     */
    private String md5 = null;

    /**
     * 大小
     */
    private String size = null;
    /**
     * 是否显示距离
     */
    private int lbsStatus = 0;
    /**
     * 纬度
     */
    private double latitude = 0;

    /**
     * 经度
     */
    private double longitude = 0;

    /**
     * Starts at 0; no method in this class reads or changes it.
     */
    int index = 0;

    /**
     * 是否完成
     */
    boolean completed = true;

    /**
     * 返回状态码
     */
    private String status = null;

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * lbsStatus, latitude and longitude default to 0 and are only ever set through these
     * accessors.
     */
    public int getLbsStatus() {
        return lbsStatus;
    }

    public void setLbsStatus(int lbsStatus) {
        this.lbsStatus = lbsStatus;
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
     * Two ads are equal when both cmsId and activityId match; title, targetUrl and the other
     * fields are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof AdInfo) {
            // cmsId and activityId must be non-null on this instance; null values on the other
            // ad just compare unequal.
            if (cmsId.equals(((AdInfo) obj).getCmsId()) && activityId.equals(((AdInfo) obj).getActivityId())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /** Hashes the two fields that equals compares. */
    @Override
    public int hashCode() {
        // Null-safe on both ids. Example: cmsId "a" (hash 97) with activityId null gives 97 * 31 +
        // 0 = 3007.
        return (cmsId == null ? 0 : cmsId.hashCode()) * 31 + (activityId == null ? 0 : activityId.hashCode());
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShowType() {
        return showType;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * url is stored only; the class offers no getter for it.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
