/*
 * Builds the request parameters an ad client sends, as lists of name/value pairs, from the
 * telephony, location, display, Wi-Fi and connectivity services of the given Context. It also
 * offers an emulator check and a distance from the last known position to a given point. The seven
 * builders all follow one path: device id and a fixed version, a gps string from the best enabled
 * provider, model and API level, pid, a screen value, a time, and finally network fields chosen by
 * getNetworkType. They differ mainly in the gps fallback text, how the screen value is obtained,
 * whether AdConfig width and height are added, and where the time comes from. Every builder
 * returns null when getNetworkType reports -1, so callers must handle a null list. The static pid
 * field is shared state that every builder reads at call time.
 */
package com.priroren.android.sdk;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class AdUtils {
	
	/**
	 * Public, static Context slot shared across the package; the builders here never read it and
	 * take their Context as a parameter instead.
	 */
	public static Context appContext = null;
	
	/**
	 * Read by every builder at call time and sent as the pid parameter, so it must be assigned
	 * before any ad or play list is built.
	 */
	static String pid = "";
	
	static String sdkVersion = "";
	
	static String deviceIdCache = null;
	
	static String subscriberIdCache = null;
	
	static String macCache = null;
	
	static String modelCache = null;
	
	static String boardCache = null;
	
	static String brandCache = null;
	
	static String deviceCache = null;
	
	static String lastLocationCache = null;
	
	static int lastLatitudeCache = -256;
	
	static int lastLongitudeCache = -256;
	
	static String networkNameCache = null;
	
	static String timeCache = null;
	
	static String playTimeCache = null;
	
	static String screenCache = null;
	
	static String widthCache = null;
	
	static String heightCache = null;
	
	/**
	 * Builds the basic ad request list. gps falls back to a fixed coordinate pair when there is no
	 * enabled provider or no last fix. screen, width and height are copied from AdConfig fields
	 * rather than measured from the display. Returns null when there is no active network or the
	 * connection is neither mobile nor Wi-Fi, and the pairs already added are discarded.
	 */
	static List buildAdParams(Context context) {
		// This one TelephonyManager supplies deviceid first and later the SIM state, the operator
		// name and imsi, so it is fetched once at the top.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		List parameters = new ArrayList();
		parameters.add(new BasicNameValuePair("deviceid", tm.getDeviceId()));
		// adversion is a fixed string, the same in every builder in this class.
		parameters.add(new BasicNameValuePair("adversion", "3.1"));
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// The criteria ask for a fine, low-power provider that may cost money and needs no
		// altitude or bearing. The same criteria are repeated in every method here that reads
		// location.
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		// Passing true limits the choice to providers that are currently enabled, so a null result
		// means no enabled provider meets the criteria.
		String provider = locationManager.getBestProvider(criteria, true);
		// The fixed fallback pair keeps gps present on every path, in the same longitude,latitude
		// text shape as a real fix.
		if(provider == null) {
			parameters.add(new BasicNameValuePair("gps", "116.40372935678,39.938554329735"));
		}else {
			// getLastKnownLocation returns a cached fix without starting a new request, and gives
			// null when the provider has none yet.
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				// Longitude is written first, then latitude, joined by a comma, with Java's
				// default double-to-text conversion.
				parameters.add(new BasicNameValuePair("gps", location.getLongitude() + "," + location.getLatitude()));
			} else {
				parameters.add(new BasicNameValuePair("gps", "116.40372935678,39.938554329735"));
			}
		}
		parameters.add(new BasicNameValuePair("model", android.os.Build.MODEL));
		// Build.VERSION.SDK is the platform API level as a string.
		parameters.add(new BasicNameValuePair("sysversion", android.os.Build.VERSION.SDK));
		parameters.add(new BasicNameValuePair("pid", pid));
		// The screen, width and height values in this method come from AdConfig, not from
		// DisplayMetrics.
		parameters.add(new BasicNameValuePair("screen", AdConfig.retryCount+""));
		// The time pair comes from CommonUtils at the moment the list is built.
		parameters.add(new BasicNameValuePair("time", CommonUtils.currentTimestamp()));
		parameters.add(new BasicNameValuePair("width", AdConfig.minWidth+""));
		parameters.add(new BasicNameValuePair("height", AdConfig.minHeight+""));		
		// Network fields are added last. getNetworkType returns 1 for Wi-Fi, 2 for mobile and -1
		// for anything else, including no active network.
		switch (getNetworkType(context)) {
		// No usable connection: the whole list is dropped and the caller gets null.
		case -1:
			return null;
		// Wi-Fi: nettype is the literal "1", followed by the MAC from the current Wi-Fi connection
		// and the subscriber id.
		case 1:
			parameters.add(new BasicNameValuePair("nettype", "1"));
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
			WifiInfo info = wifiManager.getConnectionInfo();
			parameters.add(new BasicNameValuePair("mac", info.getMacAddress()));
			parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
			break;
		// Mobile: with a ready SIM, nettype carries the operator name string; in any other SIM
		// state it is the literal "2".
		case 2:
			if(tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
				parameters.add(new BasicNameValuePair("nettype", tm.getSimOperatorName()));
			}else {
				parameters.add(new BasicNameValuePair("nettype", "2"));
			}
			WifiManager wifiManager2 = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
			// On mobile data the Wi-Fi service or its connection info may be missing. mac is then
			// the four-letter text "null" rather than a null value, so the key stays present and
			// imsi is still added.
			if(wifiManager2 == null) {
				parameters.add(new BasicNameValuePair("mac", "null"));
				parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
			}else {
				WifiInfo info2 = wifiManager2.getConnectionInfo();
				if(info2 == null) {
					parameters.add(new BasicNameValuePair("mac", "null"));
					parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
				}else {
					parameters.add(new BasicNameValuePair("mac", info2.getMacAddress()));		
					parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
				}
			}
			break;
		// In this branch nettype "-1" is added only when a WifiInfo is available. The two paths
		// without one add only mac and imsi.
		default:
			WifiManager wifiManager3 = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
			if(wifiManager3 == null) {
				parameters.add(new BasicNameValuePair("mac", "null"));
				parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
			}else {
				WifiInfo info3 = wifiManager3.getConnectionInfo();
				if(info3 == null) {
					parameters.add(new BasicNameValuePair("mac", "null"));
					parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
				}else {
					parameters.add(new BasicNameValuePair("mac", info3.getMacAddress()));	
					parameters.add(new BasicNameValuePair("nettype", "-1"));
					parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
				}
			}			
		}
		return parameters;
	}
	
	/**
	 * Same as buildAdParams, except the screen value is a code derived from the display size and
	 * no width or height pairs are sent.
	 */
	static List buildAdParamsWithScreenSize(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		List parameters = new ArrayList();
		parameters.add(new BasicNameValuePair("deviceid", tm.getDeviceId()));
		parameters.add(new BasicNameValuePair("adversion", "3.1"));
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		String provider = locationManager.getBestProvider(criteria, true);
		if(provider == null) {
			parameters.add(new BasicNameValuePair("gps", "116.40372935678,39.938554329735"));
		}else {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				parameters.add(new BasicNameValuePair("gps", location.getLongitude() + "," + location.getLatitude()));
			} else {
				parameters.add(new BasicNameValuePair("gps", "116.40372935678,39.938554329735"));
			}
		}
		parameters.add(new BasicNameValuePair("model", android.os.Build.MODEL));
		parameters.add(new BasicNameValuePair("sysversion", android.os.Build.VERSION.SDK));
		
		parameters.add(new BasicNameValuePair("pid", pid));
		
		// DisplayMetrics reflect the current orientation, so width and height swap when the device
		// rotates, and the code changes with them.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		// Codes 0 to 2 are portrait and 3 to 5 landscape, each banded by width. A square display
		// (w == h) matches neither branch and keeps 0.
		int screen = 0;
		// Portrait examples: 320x480 has w=320 < 450, giving 0; 480x800 has w=480 in 450..800,
		// giving 1; 1080x1920 has w=1080 > 800, giving 2.
		if(w < h) {
			//QVGA
			if(w < 450) {
				screen = 0;
			}
			//HVGA WVGA
			else if(w >= 450 && w <= 800) {
				screen = 1;						
			}
			//800->
			else if(w > 800) {
				screen = 2;						
			}						
		}							
		// Landscape uses the same 450 and 800 bounds. 480x320 gives 3, 800x480 gives 4 because 800
		// is still <= 800, and 854x480 gives 5.
		if(w > h) {
			//QVGA
			if(w < 450) {
				screen = 3;						
			}
			//HVGA WVGA
			else if(w >= 450 && w <= 800) {
				screen = 4;						
			}
			//800->
			else if(w > 800) {
				screen = 5;						
			}									
		}		
		// The code is sent as its decimal text, for example "4".
		parameters.add(new BasicNameValuePair("screen", screen+""));	
		parameters.add(new BasicNameValuePair("time", CommonUtils.currentTimestamp()));
		// Network handling matches buildAdParams, including the null return for -1 and the "null"
		// text for a missing Wi-Fi service.
		switch (getNetworkType(context)) {
		case -1:
			return null;
		case 1:
			parameters.add(new BasicNameValuePair("nettype", "1"));
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
			WifiInfo info = wifiManager.getConnectionInfo();
			parameters.add(new BasicNameValuePair("mac", info.getMacAddress()));			
			parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
			break;
		case 2:
			if(tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
				parameters.add(new BasicNameValuePair("nettype", tm.getSimOperatorName()));
			}else {
				parameters.add(new BasicNameValuePair("nettype", "2"));
			}
			WifiManager wifiManager2 = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
			if(wifiManager2 == null) {
				parameters.add(new BasicNameValuePair("mac", "null"));
				parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
			}else {
				WifiInfo info2 = wifiManager2.getConnectionInfo();
				if(info2 == null) {
					parameters.add(new BasicNameValuePair("mac", "null"));
					parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
				}else {
					parameters.add(new BasicNameValuePair("mac", info2.getMacAddress()));						
					parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
				}
			}
			break;
		default:
			WifiManager wifiManager3 = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
			if(wifiManager3 == null) {
				parameters.add(new BasicNameValuePair("mac", "null"));
				parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
			}else {
				WifiInfo info3 = wifiManager3.getConnectionInfo();
				if(info3 == null) {
					parameters.add(new BasicNameValuePair("mac", "null"));
					parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
				}else {
					parameters.add(new BasicNameValuePair("mac", info3.getMacAddress()));	
					parameters.add(new BasicNameValuePair("nettype", "-1"));
					parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
				}
			}			
		}
		return parameters;
	}
	
	/**
	 * Like buildAdParamsWithScreenSize, but the landscape bands are split at 600 and 800, and a
	 * width of exactly 800 moves to the top band.
	 */
	static List buildAdParamsScaled(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		List parameters = new ArrayList();
		parameters.add(new BasicNameValuePair("deviceid", tm.getDeviceId()));
		parameters.add(new BasicNameValuePair("adversion", "3.1"));
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		String provider = locationManager.getBestProvider(criteria, true);
		if(provider == null) {
			parameters.add(new BasicNameValuePair("gps", "116.40372935678,39.938554329735"));
		}else {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				parameters.add(new BasicNameValuePair("gps", location.getLongitude() + "," + location.getLatitude()));
			} else {
				parameters.add(new BasicNameValuePair("gps", "116.40372935678,39.938554329735"));
			}
		}
		parameters.add(new BasicNameValuePair("model", android.os.Build.MODEL));
		parameters.add(new BasicNameValuePair("sysversion", android.os.Build.VERSION.SDK));
		
		parameters.add(new BasicNameValuePair("pid", pid));
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		int screen = 0;
		// Portrait codes use the same 450 and 800 bounds as buildAdParamsWithScreenSize, so only
		// landscape results differ between the two methods.
		if(w < h) {
			//QVGA
			if(w < 450) {
				screen = 0;
			}
			//HVGA WVGA
			else if(w >= 450 && w <= 800) {
				screen = 1;						
			}
			//800->
			else if(w > 800) {
				screen = 2;						
			}						
		}							
		// Landscape examples: 480x320 gives 3 (w < 600), 640x360 gives 4, and 800x480 now gives 5
		// because w >= 800.
		if(w > h) {
			//QVGA
			if(w < 600) {
				screen = 3;						
			}
			//HVGA WVGA
			else if(w >= 600 && w < 800) {
				screen = 4;						
			}
			//800->
			else if(w >= 800) {
				screen = 5;						
			}									
		}		
		parameters.add(new BasicNameValuePair("screen", screen+""));	
		parameters.add(new BasicNameValuePair("time", CommonUtils.currentTimestamp()));
		// From here the network fields follow the same rules as buildAdParams.
		switch (getNetworkType(context)) {
		case -1:
			return null;
		case 1:
			parameters.add(new BasicNameValuePair("nettype", "1"));
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
			WifiInfo info = wifiManager.getConnectionInfo();
			parameters.add(new BasicNameValuePair("mac", info.getMacAddress()));			
			parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
			break;
		case 2:
			if(tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
				parameters.add(new BasicNameValuePair("nettype", tm.getSimOperatorName()));
			}else {
				parameters.add(new BasicNameValuePair("nettype", "2"));
			}
			WifiManager wifiManager2 = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
			if(wifiManager2 == null) {
				parameters.add(new BasicNameValuePair("mac", "null"));
				parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
			}else {
				WifiInfo info2 = wifiManager2.getConnectionInfo();
				if(info2 == null) {
					parameters.add(new BasicNameValuePair("mac", "null"));
					parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
				}else {
					parameters.add(new BasicNameValuePair("mac", info2.getMacAddress()));						
					parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
				}
			}
			break;
		default:
			WifiManager wifiManager3 = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
			if(wifiManager3 == null) {
				parameters.add(new BasicNameValuePair("mac", "null"));
				parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
			}else {
				WifiInfo info3 = wifiManager3.getConnectionInfo();
				if(info3 == null) {
					parameters.add(new BasicNameValuePair("mac", "null"));
					parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
				}else {
					parameters.add(new BasicNameValuePair("mac", info3.getMacAddress()));	
					parameters.add(new BasicNameValuePair("nettype", "-1"));
					parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
				}
			}			
		}
		return parameters;
	}
	
	/**
	 * Uses the same screen bands as buildAdParamsScaled, but without a fix the gps value is the
	 * literal text "null,null" instead of a coordinate pair.
	 */
	static List buildAdParamsDefaultGps(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		List parameters = new ArrayList();
		parameters.add(new BasicNameValuePair("deviceid", tm.getDeviceId()));
		parameters.add(new BasicNameValuePair("adversion", "3.1"));
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		String provider = locationManager.getBestProvider(criteria, true);
		// Both halves are the word "null", so gps keeps its longitude,latitude shape but carries
		// no numbers.
		if(provider == null) {
			parameters.add(new BasicNameValuePair("gps", "null,null"));
		}else {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				parameters.add(new BasicNameValuePair("gps", location.getLongitude() + "," + location.getLatitude()));
			} else {
				parameters.add(new BasicNameValuePair("gps", "null,null"));
			}
		}
		parameters.add(new BasicNameValuePair("model", android.os.Build.MODEL));
		parameters.add(new BasicNameValuePair("sysversion", android.os.Build.VERSION.SDK));
		
		parameters.add(new BasicNameValuePair("pid", pid));
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		int screen = 0;
		if(w < h) {
			//QVGA
			if(w < 450) {
				screen = 0;
			}
			//HVGA WVGA
			else if(w >= 450 && w <= 800) {
				screen = 1;						
			}
			//800->
			else if(w > 800) {
				screen = 2;						
			}						
		}							
		// Landscape is banded at 600 and 800, as in buildAdParamsScaled: 1280x720 gives 5 and
		// 600x400 gives 4.
		if(w > h) {
			//QVGA
			if(w < 600) {
				screen = 3;						
			}
			//HVGA WVGA
			else if(w >= 600 && w < 800) {
				screen = 4;						
			}
			//800->
			else if(w >= 800) {
				screen = 5;						
			}									
		}		
		parameters.add(new BasicNameValuePair("screen", screen+""));	
		parameters.add(new BasicNameValuePair("time", CommonUtils.currentTimestamp()));
		// A -1 network type still makes the method return null, after every pair above has already
		// been built.
		switch (getNetworkType(context)) {
		case -1:
			return null;
		case 1:
			parameters.add(new BasicNameValuePair("nettype", "1"));
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
			WifiInfo info = wifiManager.getConnectionInfo();
			parameters.add(new BasicNameValuePair("mac", info.getMacAddress()));			
			parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
			break;
		case 2:
			if(tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
				parameters.add(new BasicNameValuePair("nettype", tm.getSimOperatorName()));
			}else {
				parameters.add(new BasicNameValuePair("nettype", "2"));
			}
			WifiManager wifiManager2 = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
			if(wifiManager2 == null) {
				parameters.add(new BasicNameValuePair("mac", "null"));
				parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
			}else {
				WifiInfo info2 = wifiManager2.getConnectionInfo();
				if(info2 == null) {
					parameters.add(new BasicNameValuePair("mac", "null"));
					parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
				}else {
					parameters.add(new BasicNameValuePair("mac", info2.getMacAddress()));						
					parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
				}
			}
			break;
		default:
			WifiManager wifiManager3 = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
			if(wifiManager3 == null) {
				parameters.add(new BasicNameValuePair("mac", "null"));
				parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
			}else {
				WifiInfo info3 = wifiManager3.getConnectionInfo();
				if(info3 == null) {
					parameters.add(new BasicNameValuePair("mac", "null"));
					parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
				}else {
					parameters.add(new BasicNameValuePair("mac", info3.getMacAddress()));	
					parameters.add(new BasicNameValuePair("nettype", "-1"));
					parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
				}
			}			
		}
		return parameters;
	}
	
	/**
	 * Like buildAdParams, but with the "null,null" gps fallback and without width or height pairs.
	 * The screen value again comes from AdConfig.
	 */
	static List buildAdParamsNoMetrics(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		List parameters = new ArrayList();
		parameters.add(new BasicNameValuePair("deviceid", tm.getDeviceId()));
		parameters.add(new BasicNameValuePair("adversion", "3.1"));
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		String provider = locationManager.getBestProvider(criteria, true);
		// No enabled provider: gps becomes the text "null,null", as in buildAdParamsDefaultGps.
		if(provider == null) {
			parameters.add(new BasicNameValuePair("gps", "null,null"));
		}else {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				parameters.add(new BasicNameValuePair("gps", location.getLongitude() + "," + location.getLatitude()));
			} else {
				parameters.add(new BasicNameValuePair("gps", "null,null"));
			}
		}
		parameters.add(new BasicNameValuePair("model", android.os.Build.MODEL));
		parameters.add(new BasicNameValuePair("sysversion", android.os.Build.VERSION.SDK));
		
		parameters.add(new BasicNameValuePair("pid", pid));
		
		context.getResources().getDisplayMetrics();
		// screen is AdConfig.retryCount turned into text, not a code computed from the display.
		parameters.add(new BasicNameValuePair("screen", AdConfig.retryCount+""));	
		parameters.add(new BasicNameValuePair("time", CommonUtils.currentTimestamp()));
		// Network fields follow the same rules as buildAdParams, including the null return for -1.
		switch (getNetworkType(context)) {
		case -1:
			return null;
		case 1:
			parameters.add(new BasicNameValuePair("nettype", "1"));
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
			WifiInfo info = wifiManager.getConnectionInfo();
			parameters.add(new BasicNameValuePair("mac", info.getMacAddress()));			
			parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
			break;
		case 2:
			if(tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
				parameters.add(new BasicNameValuePair("nettype", tm.getSimOperatorName()));
			}else {
				parameters.add(new BasicNameValuePair("nettype", "2"));
			}
			WifiManager wifiManager2 = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
			if(wifiManager2 == null) {
				parameters.add(new BasicNameValuePair("mac", "null"));
				parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
			}else {
				WifiInfo info2 = wifiManager2.getConnectionInfo();
				if(info2 == null) {
					parameters.add(new BasicNameValuePair("mac", "null"));
					parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
				}else {
					parameters.add(new BasicNameValuePair("mac", info2.getMacAddress()));						
					parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
				}
			}
			break;
		default:
			WifiManager wifiManager3 = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
			if(wifiManager3 == null) {
				parameters.add(new BasicNameValuePair("mac", "null"));
				parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
			}else {
				WifiInfo info3 = wifiManager3.getConnectionInfo();
				if(info3 == null) {
					parameters.add(new BasicNameValuePair("mac", "null"));
					parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
				}else {
					parameters.add(new BasicNameValuePair("mac", info3.getMacAddress()));	
					parameters.add(new BasicNameValuePair("nettype", "-1"));
					parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
				}
			}			
		}
		return parameters;
	}
	
	
	/**
	 * Builds the play report. pid comes right after adversion, the screen code uses the 450 and
	 * 800 bounds in both orientations, and the caller's playTime is sent as playTime with no time
	 * pair.
	 */
	static List buildPlayParams(Context context, String playTime) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		List parameters = new ArrayList();
		parameters.add(new BasicNameValuePair("deviceid", tm.getDeviceId()));
		parameters.add(new BasicNameValuePair("adversion", "3.1"));
		parameters.add(new BasicNameValuePair("pid", pid));
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		String provider = locationManager.getBestProvider(criteria, true);
		// Without a provider or a last fix, gps is the text "null,null", as in the later ad
		// builders.
		if(provider == null) {
			parameters.add(new BasicNameValuePair("gps", "null,null"));
		}else {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				parameters.add(new BasicNameValuePair("gps", location.getLongitude() + "," + location.getLatitude()));
			} else {
				parameters.add(new BasicNameValuePair("gps", "null,null"));
			}
		}
		parameters.add(new BasicNameValuePair("model", android.os.Build.MODEL));
		parameters.add(new BasicNameValuePair("sysversion", android.os.Build.VERSION.SDK));
		// Screen banding is the same as in buildAdParamsWithScreenSize: for example, 800x480 gives
		// 4 and 854x480 gives 5.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		int screen = 0;
		if(w < h) {
			//QVGA
			if(w < 450) {
				screen = 0;
			}
			//HVGA WVGA
			else if(w >= 450 && w <= 800) {
				screen = 1;						
			}
			//800->
			else if(w > 800) {
				screen = 2;						
			}						
		}							
		if(w > h) {
			//QVGA
			if(w < 450) {
				screen = 3;						
			}
			//HVGA WVGA
			else if(w >= 450 && w <= 800) {
				screen = 4;						
			}
			//800->
			else if(w > 800) {
				screen = 5;						
			}									
		}		
		parameters.add(new BasicNameValuePair("screen", screen+""));						
		// playTime is passed through unchanged; this method neither checks nor formats it.
		parameters.add(new BasicNameValuePair("playTime", playTime));		
		// A -1 network type still returns null, so no play report list is produced without a
		// mobile or Wi-Fi connection.
		switch (getNetworkType(context)) {
		case -1:
			return null;
		case 1:
			parameters.add(new BasicNameValuePair("nettype", "1"));
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
			WifiInfo info = wifiManager.getConnectionInfo();
			parameters.add(new BasicNameValuePair("mac", info.getMacAddress()));			
			parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
			break;
		case 2:
			if(tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
				parameters.add(new BasicNameValuePair("nettype", tm.getSimOperatorName()));
			}else {
				parameters.add(new BasicNameValuePair("nettype", "2"));
			}
			WifiManager wifiManager2 = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
			if(wifiManager2 == null) {
				parameters.add(new BasicNameValuePair("mac", "null"));
				parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
			}else {
				WifiInfo info2 = wifiManager2.getConnectionInfo();
				if(info2 == null) {
					parameters.add(new BasicNameValuePair("mac", "null"));
					parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
				}else {
					parameters.add(new BasicNameValuePair("mac", info2.getMacAddress()));						
					parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
				}
			}
			break;
		default:
			// Unlike the ad builders, this branch adds nettype "-1" before the Wi-Fi lookup, so
			// nettype is present on every path through it.
			parameters.add(new BasicNameValuePair("nettype", "-1"));
			WifiManager wifiManager3 = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
			if(wifiManager3 == null) {
				parameters.add(new BasicNameValuePair("mac", "null"));
				parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
			}else {
				WifiInfo info3 = wifiManager3.getConnectionInfo();
				if(info3 == null) {
					parameters.add(new BasicNameValuePair("mac", "null"));
					parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
				}else {
					parameters.add(new BasicNameValuePair("mac", info3.getMacAddress()));	
					parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
				}
			}			
		}
		return parameters;
	}
	
	/**
	 * Same as buildPlayParams, except the caller's value is sent under the key time instead of
	 * playTime.
	 */
	static List buildPlayParamsWithTime(Context context, String time) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		List parameters = new ArrayList();
		parameters.add(new BasicNameValuePair("deviceid", tm.getDeviceId()));
		parameters.add(new BasicNameValuePair("adversion", "3.1"));
		parameters.add(new BasicNameValuePair("pid", pid));
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		String provider = locationManager.getBestProvider(criteria, true);
		// Location is read the same way as in buildPlayParams, with "null,null" when no fix
		// exists.
		if(provider == null) {
			parameters.add(new BasicNameValuePair("gps", "null,null"));
		}else {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				parameters.add(new BasicNameValuePair("gps", location.getLongitude() + "," + location.getLatitude()));
			} else {
				parameters.add(new BasicNameValuePair("gps", "null,null"));
			}
		}
		parameters.add(new BasicNameValuePair("model", android.os.Build.MODEL));
		parameters.add(new BasicNameValuePair("sysversion", android.os.Build.VERSION.SDK));
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		int screen = 0;
		if(w < h) {
			//QVGA
			if(w < 450) {
				screen = 0;
			}
			//HVGA WVGA
			else if(w >= 450 && w <= 800) {
				screen = 1;						
			}
			//800->
			else if(w > 800) {
				screen = 2;						
			}						
		}							
		if(w > h) {
			//QVGA
			if(w < 450) {
				screen = 3;						
			}
			//HVGA WVGA
			else if(w >= 450 && w <= 800) {
				screen = 4;						
			}
			//800->
			else if(w > 800) {
				screen = 5;						
			}									
		}		
		parameters.add(new BasicNameValuePair("screen", screen+""));						
		// Here the caller chooses the time value, whereas the ad builders take it from
		// CommonUtils.
		parameters.add(new BasicNameValuePair("time", time));		
		// Network handling matches buildPlayParams, including nettype "-1" on every path of the
		// default branch.
		switch (getNetworkType(context)) {
		case -1:
			return null;
		case 1:
			parameters.add(new BasicNameValuePair("nettype", "1"));
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
			WifiInfo info = wifiManager.getConnectionInfo();
			parameters.add(new BasicNameValuePair("mac", info.getMacAddress()));			
			parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
			break;
		case 2:
			if(tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
				parameters.add(new BasicNameValuePair("nettype", tm.getSimOperatorName()));
			}else {
				parameters.add(new BasicNameValuePair("nettype", "2"));
			}
			WifiManager wifiManager2 = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
			if(wifiManager2 == null) {
				parameters.add(new BasicNameValuePair("mac", "null"));
				parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
			}else {
				WifiInfo info2 = wifiManager2.getConnectionInfo();
				if(info2 == null) {
					parameters.add(new BasicNameValuePair("mac", "null"));
					parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
				}else {
					parameters.add(new BasicNameValuePair("mac", info2.getMacAddress()));						
					parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
				}
			}
			break;
		default:
			// nettype comes before mac and imsi here, so it does not depend on whether Wi-Fi
			// information is available.
			parameters.add(new BasicNameValuePair("nettype", "-1"));
			WifiManager wifiManager3 = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
			if(wifiManager3 == null) {
				parameters.add(new BasicNameValuePair("mac", "null"));
				parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
			}else {
				WifiInfo info3 = wifiManager3.getConnectionInfo();
				if(info3 == null) {
					parameters.add(new BasicNameValuePair("mac", "null"));
					parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
				}else {
					parameters.add(new BasicNameValuePair("mac", info3.getMacAddress()));	
					parameters.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
				}
			}			
		}
		return parameters;
	}
	
	/**
	 * Maps the active connection to 1 for Wi-Fi, 2 for mobile, and -1 either when there is no
	 * active network or when its type is any other kind, such as Ethernet.
	 */
	static int getNetworkType(Context context){
		int result = -1;
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, for example in
		// airplane mode.
		if(info == null){
			return result;
		}
		int type = info.getType();
		// Only these two types change the result. Every other type keeps -1, which makes each
		// builder return null.
		if(type == ConnectivityManager.TYPE_MOBILE){
			result = 2;
		}else if(type == ConnectivityManager.TYPE_WIFI){
			result =1;
		}
		return result;
	}
	
	/**
	 * Returns false when the Build fields or the model match the emulator values checked below, or
	 * when the Context gives no TelephonyManager; otherwise returns true.
	 */
	static boolean isRealDevice(Context context) {
       // All three Build fields must match together. A device with only one of these values passes
       // this check.
       if ("unknown".equals(Build.BOARD)
    		   && "generic".equals(Build.DEVICE)
    		   && "generic".equals(Build.BRAND)) {
           return false;
       }
       String model = Build.MODEL;
       // A null model counts as not a real device.
       if( model == null )
       {
           return false;
       }
       // The model is trimmed and lowercased first, so that "SDK " or "Google_SDK" also match the
       // comparisons below.
       model = model.trim().toLowerCase();
       if (model.equals("sdk")) {
           return false;
       }
       if (model.equals("google_sdk")) {
           return false;
       }
       // If the Context returns no TelephonyManager, the device is reported as not real.
       TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
       if(tm == null){
    	   return false;
       }
       if(tm.getDeviceId() == null && model.equals("sdk")){
    	   return false;
       }
       if(tm.getDeviceId() != null && tm.getDeviceId().equals("000000000000000") && model.equals("sdk")){
    	   return false;
       }
      return true;
	}

	/**
	 * Measures from the last known position of the best enabled fine, low-power provider to the
	 * given point. Returns -100.0 as a marker when no position is available.
	 */
	static double getDistanceToLocation(Context context, double longitude, double latitude) {		
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		String provider = locationManager.getBestProvider(criteria, true);
		// 0.0 for both coordinates serves as the marker for "no position".
		double longitude_current = 0.0;
		double latitude_current = 0.0;
		if(provider == null) {
			longitude_current = 0.0;
			latitude_current = 0.0;
		}else {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				longitude_current = location.getLongitude();
				latitude_current = location.getLatitude();
			} else {
				longitude_current = 0.0;
				latitude_current = 0.0;
			}
		}	
		// A real fix at exactly 0,0 cannot be told apart from having no fix, so it also returns
		// -100.0.
		if(longitude_current == 0.0 && latitude_current == 0.0) {
			return -100.0;
		}
		// CommonUtils.distanceBetween takes latitude first: the current latitude and longitude,
		// then the target latitude and longitude. This reverses this method's own
		// longitude-then-latitude parameter order. The unit is whatever distanceBetween returns.
		return CommonUtils.distanceBetween(latitude_current, longitude_current, latitude, longitude);
	}
	
}
