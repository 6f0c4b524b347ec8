package com.priroren.android.sdk;

/**
 * @category APK下载信息的Bean实体类
 */
class AppAdInfo{
	private String name = null;  //标题
	private String filePath = null;  //保存路径
	private String clickUrl = null;  //点击链接
	private String title = null;  //标题
	private String description = null;  //描述
	private String packageName = null;   //包名
	private String appId = null;  //广告id
	private String signature = null;  //应用标识(id和包名
	private String apkUrl;  //apk下载链接
	private String fileMd5 = null;  //文件md5检验值
	private String savePath = null;  //下载保存路径
	private String iconUrl = null;  //图片网址
	private String imageUrl = null;  //大图片网址
	String tag = null;  //点击/下载类型

	//默认构造方法
	public AppAdInfo() {
		super();
	}

	//标准的基本类型变量访问
	public String getName() {
		return this.name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getFilePath() {
		return this.filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public String getClickUrl() {
		return this.clickUrl;
	}
	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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
	public String getSavePath() {
		return savePath;
	}
	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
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

		if (this.appId.equals(appInfo.getAppId())
				&& this.signature.equals(appInfo.getSignature())) {
			return true;
		} else {
			return false;
		}
	}
	public String getApkUrl() {
		return apkUrl;
	}
	public void setFileMd5(String fileMd5) {
		this.fileMd5 = fileMd5;
	}
	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
