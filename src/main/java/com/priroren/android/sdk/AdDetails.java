package com.priroren.android.sdk;

/**
 * Ad record like AdInfo, but identified by appKey plus version, and it also keeps a file name.
 */
class AdDetails {
    private String title = null;
    private String description = null;
    private String imageUrl = null;
    private String packageName = null;
    private String appKey = null;
    private String version = null;
    private String sign;
    private String url = null;

    private String fileName = null;
    private String filePath = null;

    private String md5 = null;
    private String size = null;

    private int count = 0;
    private double price = 0;
    private double score = 0;
    private String savePath = null;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * count, price, score, imageUrl, url, md5 and size can only be written through this class.
     */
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
     * Equal when appKey and version match, so two versions of the same app are distinct entries.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof AdDetails) {
            // appKey and version must be non-null on this instance; null values on the other side
            // yield false.
            if (appKey.equals(((AdDetails) obj).getAppKey()) && version.equals(((AdDetails) obj).getVersion()))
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
