/*
 * Holds the data for one ad, read and written only through its getters and setters; numeric fields
 * start at -1 to mean not yet set, text fields start at null except description, and ready starts
 * false.
 */
package com.priroren.android.sdk;

/**
 * 广告数据类
 * 
 */
class AdInfo2{
    /** 广告名称 */
    private  String name = null;
    
    /** 广告标题 */
    private  String title = null;

    /** 广告CMS_ID */
    private  String cmsId = null;
    
    /** 宽 */
    private  int width = -1;

    /** 高 */
    private  int height = -1;

    /** 时长 */
    private int duration = -1;
	
	/** 下载进度 */
    private int progress = -1;
    
    /** 状态 */
    private int status = -1;
    
    /** 描述 */
    private String description = "";
    
    /** 广告地址 */
    private String url = null;
    
    /** 广告本地存放地址 */
    private String localPath = null;
    
    /** 是否就绪 */
    private boolean ready = false;

	/**
	 * Stays false until a caller sets it to true.
	 */
	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	/**
	 * Null until setLocalPath is called.
	 */
	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

    /**
     * 获取描述
     */
    String getDescription() {
        // Returns an empty string, not null, unless a caller has stored null.
        return description;
    }

    /**
     * 设置描述
     */
    void setDescription(final String theDescription) {
        this.description = theDescription;
    }
    
    /**
     * 获取CMS_ID
     */
    String getCmsId() {
        return cmsId;
    }

    /**
     * 设置CMS_ID
     */
    void setCmsId(final String theCmsId) {
        this.cmsId = theCmsId;
    }  

    /**
     * 获取宽
     */
    int getWidth() {
        // Returns -1 until setWidth has run, so callers can tell an unset width from a real one.
        return width;
    }

    /**
     * 设置宽
     */
    void setWidth(final int theWidth) {
        this.width = theWidth;
    }

    /**
     * 获取时长
     */
    int getDuration() {
        // Returns -1 while the duration is unset.
        return duration;
    }

    /**
     * 设置时长
     */
    void setDuration(final int theDuration) {
        this.duration = theDuration;
    }
    
    /**
     * 设置进度
     */
    void setProgress(final int theProgress) {
        // Progress starts at -1, before any value is recorded.
        this.progress = theProgress;
    }
    
    /**
     * 获取状态
     */
    int getStatus() {
        // Returns -1 until a status is set.
        return status;
    }

    /**
     * 设置状态
     */
    void setStatus(final int theStatus) {
        this.status = theStatus;
    }
 
}
