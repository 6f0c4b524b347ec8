package com.priroren.android.sdk;

/**
 * @category 地理位置信息的Bean实体类
 */
class LbsInfo {
	private int count = 0;  //次数
	private double latitude = 0;  //纬度
	private double longitude = 0;  //经度
	private String region = null;  //区域
	private String phoneNumber = null;  //电话
	private String lbsKey = null;  //地理键值对的键
	private String lbsValue = null;  //地理键值对的值
	private String address = null;  //详细地址
	private String sessionId = null;  //会话id
	private String token;  //标志
	private String label = null;  //标签
	private String extra = null;  //扩展信息
	private String backupUrl = null;  //备选网址
	private String province = null;  //省
	private String city = null;  //市
	private String district = null;  //区
	
	//默认构造方法
	public LbsInfo() {
		super();
	}
	
	//标准的访问方法

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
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
	 * 重写比较方法,键与值都相同时两个LBS信息相等
	 */
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof LbsInfo)) {
			return false;
		}
		LbsInfo lbsInfo = (LbsInfo) obj;
		if (this.lbsKey.equals(lbsInfo.getLbsKey())
				&& this.lbsValue.equals(lbsInfo.getLbsValue())) {
			return true;
		} else {
			return false;
		}
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDistrict(String district) {
		this.district = district;
	}
	
	public String getLbsKey() {
		return lbsKey;
	}

	public void setLbsKey(String lbsKey) {
		this.lbsKey = lbsKey;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getLbsValue() {
		return lbsValue;
	}

	public void setLbsValue(String lbsValue) {
		this.lbsValue = lbsValue;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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
