/*
 * Shared SDK settings, kept as package-private static fields that other classes read and assign
 * directly: retry count, ad size bounds, session and rotation intervals, server-delivered switches
 * and the server endpoints. Every endpoint is baseUrl plus a fixed path, computed once when the
 * class initializes.
 */
package com.priroren.android.sdk;

/**
 * @category 一些配置信息
 */
class AdConfig {
    /**是否开启调试模式 */
    private static boolean debug = false;
    
    //重试次数
    static int retryCount = 2;

    //尺寸相关的
    static int minWidth = 600;
    static int minHeight = 100;
    /**
     * maxWidth equals minWidth above, so the allowed width range holds only 600.
     */
    static int maxWidth = 600;
    static int maxHeight = 800;

    /**
     * Read once, at class initialization; setting the priroren.baseUrl system property afterwards
     * has no effect.
     */
    static String baseUrl = System.getProperty("priroren.baseUrl", "http://api2.adserver.example");
    
    //会话设置
    static int heartbeatInterval = 60000;   //心跳间隔
    
    static boolean lbsEnabled = true;
    static int cycleTime = 20000;           //广告轮播间隔
    static int downloadTime = 20000;        //下发的downloadtime
    static boolean pushEnabled = true;      //下发的push开关
    static int reportInterval = 60000;
    
    static String desKey = "";  //DES密钥
    static String webVersion = "";  //web版本
    static boolean canShow = false;   //是否上报已展示的广告列表
    static String clickType = "";  //各计费方式的点击类型
    static boolean initialized = false;  //表明客户端只能初始化一次,不能多次调用初始化
    
    //开发者请勿修改以下URL
    static String configUrl = baseUrl + "/getConfig.json";  //当前app配置信息保存URL
    /**
     * These concatenations run once, in field order, after baseUrl has been set. Reassigning
     * baseUrl at runtime leaves every URL pointing at the old host.
     */
    static String clickUrl = baseUrl + "/adClick.json";     //广告点击信息上传URL
    static String downInstallUrl = baseUrl + "/downInstall.json";  //应用下载信息上传URL
    static String appListUrl = baseUrl + "/getAppListAd.json";     //应用列表广告URL
    static String bannerUrl = baseUrl + "/getBannerAd.json";       //Banner广告URL
    static String headUrl = baseUrl + "/getHeadAd.json";           //窗口广告URL
    static String waitingUrl = baseUrl + "/getWaitingAd.json";     //等待页广告URL
    static String videoUrl = baseUrl + "/getVideoAd.json";    	  //视频广告URL
    static String heartBeatUrl = baseUrl + "/heartBeat.json";      //心跳包URL
    static String lbsUrl = baseUrl + "/getLbsAd.json";             //地理定位广告URL
    static String showAdUrl = baseUrl + "/showAd.json";            //广告展示URL
    
    /**
     * 该方法设置debug的开启状态
     * @param debugFlag 要设置的值
     */
    static void setDebug(boolean debugFlag) {
		// debug is private, so this setter is the only way outside code can change it.
		debug = debugFlag;
	}
}
