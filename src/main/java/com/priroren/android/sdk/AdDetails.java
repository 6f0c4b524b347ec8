/*
 * Plain mutable record for one ad: title, media URLs, pay mode, ids, action type, checksum and
 * size, plus count, price, score and status. Fields start null or zero until a setter runs.
 * Several fields have a setter but no getter (imageUrl, url, md5, size, count, price, score), so
 * this class accepts those values but gives no way to read them back. Only cmsId and activityId
 * take part in equality.
 */
package com.priroren.android.sdk;

/**
 * Ad record like AdInfo, but identified by cmsId plus activityId.
 */
class AdDetails {
    private String title = null;
    private String videoUrl = null;
    private String imageUrl = null;
    private String payMode = null;
    private String cmsId = null;
    private String activityId = null;
    /**
     * Has no explicit initializer, but as an object field it still starts null like the others.
     */
    private String actionType;
    private String url = null;

    private String targetUrl = null;
    private String detailUrl = null;

    private String md5 = null;
    private String size = null;

    /**
     * count, price and score stay 0 until their setters are called; nothing here derives them from
     * other fields.
     */
    private int count = 0;
    private double price = 0;
    private double score = 0;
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

    public void setCount(int count) {
        this.count = count;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     *
     * @param score 分值
     */
    public void setScore(double score) {
        this.score = score;
    }

    /**
     * Equal when cmsId and activityId match, so two activities of the same ad are distinct entries.
     */
    @Override
    public boolean equals(Object obj) {
        // Explicit null check; instanceof on the next branch would also reject null.
        if (obj == null) {
            return false;
        } else if (obj instanceof AdDetails) {
            // cmsId and activityId must be non-null on this instance; null values on the other side
            // yield false.
            if (cmsId.equals(((AdDetails) obj).getCmsId()) && activityId.equals(((AdDetails) obj).getActivityId()))
                return true;
            else
                return false;
        } else
            return false;

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    public void setUrl(String url) {
        this.url = url;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
