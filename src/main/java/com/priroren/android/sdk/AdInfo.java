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
     * 图片url
     */
    private String imageUrl = null;
    /**
     * 广告类型
     */
    private String type = null;
    /**
     * 应用key
     */
    private String appKey = null;

    /**
     * app包名
     */
    private String packageName = null;

    /**
     * 签名
     */
    private String sign;

    /**
     * 下载连接
     */
    private String url = null;
    /**
     * 版本号
     */
    private String version = null;
    /**
     * 文件路径
     */
    private String filePath = null;

    /**
     * md5值
     */
    private String md5 = null;

    /**
     * 大小
     */
    private String size = null;
    /**
     * 次数
     */
    private int count = 0;
    /**
     * 价格
     */
    private double price = 0;

    /**
     * 分值
     */
    private double score = 0;

    /**
     * index has no accessors, so it is read and written directly within the package.
     */
    int index = 0;

    /**
     * 是否完成
     */
    boolean completed = true;

    /**
     * 保存路径
     */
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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    /**
     * Two ads are equal when both appKey and packageName match; title, version and the other
     * fields are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof AdInfo) {
            // appKey and packageName must be non-null on this instance; null values on the other
            // ad just compare unequal.
            if (appKey.equals(((AdInfo) obj).getAppKey()) && packageName.equals(((AdInfo) obj).getPackageName())) {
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
        return (appKey == null ? 0 : appKey.hashCode()) * 31 + (packageName == null ? 0 : packageName.hashCode());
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

    public String getImageUrl() {
        return imageUrl;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * url has a setter only; this class offers no getter for it.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * The size is kept as text and is not parsed here.
     */
    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
