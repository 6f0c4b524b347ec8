/*
 * Turns server JSON replies into the SDK's ad objects. Every method expects a top-level object
 * with string fields status and msg and an object field data. Named fields are then read from
 * data, and JSONException is thrown when any one of them is missing. Numbers sent as strings go
 * through Integer.parseInt or Double.parseDouble, whose NumberFormatException also escapes.
 * Several keys feed setters with unrelated names, such as expire_time into setUrl, so the key list
 * rather than the setter names defines the wire format. The reply status is copied into each
 * result that has a status setter.
 */
package com.priroren.android.sdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AdJsonParser 
{ 

	static AdInfo parseAdInfo(String result, String urlstr, String responseStr) throws JSONException {  
		JSONObject jsonobject = new JSONObject(result);
		String v = jsonobject.getString("status");
		String msg = jsonobject.getString("msg");
		JSONObject jsonobj = jsonobject.getJSONObject("data");
		
		//检测是否返回广告列表的id.
		if (jsonobj.toString().length() < 20) {
			// A data object whose JSON text is under 20 characters, such as {}, counts as carrying
			// no ad. One entry is then picked at random from AdManager's pendingViews, its
			// completed flag is cleared, and that same object is returned; with no pending entries
			// the result is null.
			int size = AdManager.getInstance().pendingViews.size();
            if (size <= 0)   return null;

            // Math.random is in [0,1), so the index runs from 0 to size-1: with size 3 and random
            // 0.7, the product 2.1 truncates to index 2.
            int attr = (int)((float)size * Math.random());
            ((AdInfo) AdManager.getInstance().pendingViews.get(attr)).completed = false;
            return (AdInfo) AdManager.getInstance().pendingViews.get(attr);
		}
		
		AdInfo view = new AdInfo();
		
		view.setTitle(jsonobj.getString("name"));
		view.setDescription(jsonobj.getString("url"));
		view.setShowType(jsonobj.getString("type"));
		view.setType(jsonobj.getString("cpx"));
		view.setCmsId(jsonobj.getString("cms_id"));
		view.setActivityId(jsonobj.getString("activity_id"));
		view.setActionType(jsonobj.getString("action_type"));
		view.setUrl(jsonobj.getString("expire_time"));
		view.setTargetUrl(jsonobj.getString("target_url"));
		view.setDetailUrl(jsonobj.getString("detail_url"));
		view.setMd5(jsonobj.getString("title"));
		view.setSize(jsonobj.getString("body"));
		// lbs_status, latitude and longitude arrive as strings and are parsed, so a non-numeric
		// value throws NumberFormatException.
		view.setLbsStatus(Integer.parseInt(jsonobj.getString("lbs_status")));
		view.setLatitude(Double.parseDouble(jsonobj.getString("latitude")));
		view.setLongitude(Double.parseDouble(jsonobj.getString("longitude")));
		// The status stored here comes from the top level of the reply, not from data.
		view.setStatus(v);
					
		return view;
	}

	/**
	 * Same keys as parseAdInfo mapped onto HeadAdInfo setters, but without the short-data
	 * fallback, so a sparse data object throws instead of reusing a pending ad.
	 */
	static HeadAdInfo parseHeadAd(String result, String urlstr, String responseStr) throws JSONException {
		String v;
		JSONObject jsonobject = new JSONObject(result);
		v = jsonobject.getString("status");
		String msg = jsonobject.getString("msg");
		JSONObject jsonobj = jsonobject.getJSONObject("data");
				
		HeadAdInfo view = new HeadAdInfo();
		
		view.setTitle(jsonobj.getString("name"));
        view.setImageUrl(jsonobj.getString("url"));
        view.setDistrict(jsonobj.getString("type"));
        view.setPayMode(jsonobj.getString("cpx"));
        view.setCmsId(jsonobj.getString("cms_id"));
        view.setActivityId(jsonobj.getString("activity_id"));
        view.setToken(jsonobj.getString("action_type"));
        view.setSessionId(jsonobj.getString("expire_time"));
        view.setTargetUrl(jsonobj.getString("target_url"));
        view.setLabel(jsonobj.getString("detail_url"));
        
        view.setExtra(jsonobj.getString("title"));
        view.setBackupUrl(jsonobj.getString("body"));
        view.setCount(Integer.parseInt(jsonobj.getString("lbs_status")));
        view.setLatitude(Double.parseDouble(jsonobj.getString("latitude")));
        view.setLongitude(Double.parseDouble(jsonobj.getString("longitude")));
        view.setStatus(v);
					
		return view;
	}
	
	/**
	 * Same keys again mapped onto AdInfo3, where expire_time becomes the category and lbs_status
	 * the ad type.
	 */
	static AdInfo3 parseWaitingAd(String result, String urlstr, String responseStr) throws JSONException {
		String v;
		JSONObject jsonobject = new JSONObject(result);
		v = jsonobject.getString("status");
		String msg = jsonobject.getString("msg");
		JSONObject jsonobj = jsonobject.getJSONObject("data");
				
		AdInfo3 view = new AdInfo3();
		
		view.setTitle(jsonobj.getString("name"));
        view.setImageUrl(jsonobj.getString("url"));
        view.setShowType(jsonobj.getString("type"));
        view.setPayMode(jsonobj.getString("cpx"));
        view.setCmsId(jsonobj.getString("cms_id"));
        view.setActivityId(jsonobj.getString("activity_id"));
        view.setActionType(jsonobj.getString("action_type"));
        view.setCategory(jsonobj.getString("expire_time"));
        view.setTargetUrl(jsonobj.getString("target_url"));
        view.setDescription(jsonobj.getString("detail_url"));
        
        view.setSummary(jsonobj.getString("title"));
        view.setExtra(jsonobj.getString("body"));
        view.setAdType(Integer.parseInt(jsonobj.getString("lbs_status")));
        view.setLatitude(Double.parseDouble(jsonobj.getString("latitude")));
        view.setLongitude(Double.parseDouble(jsonobj.getString("longitude")));
        view.setStatus(v);
					
		return view;
	}
	
	/**
	 * Here url is the video address, type is the image URL, and latitude and longitude are parsed
	 * as price and score.
	 */
	static AdDetails parseVideoAd(String result, String urlstr, String responseStr ) throws JSONException {
		String v;
		JSONObject jsonobject = new JSONObject(result);
		v = jsonobject.getString("status");
		String msg = jsonobject.getString("msg");
		JSONObject jsonobj = jsonobject.getJSONObject("data");
		
		AdDetails view = new AdDetails();
		
		view.setTitle(jsonobj.getString("name"));
		view.setVideoUrl(jsonobj.getString("url"));
		view.setImageUrl(jsonobj.getString("type"));
		view.setPayMode(jsonobj.getString("cpx"));
		view.setCmsId(jsonobj.getString("cms_id"));
		view.setActivityId(jsonobj.getString("activity_id"));
		view.setActionType(jsonobj.getString("action_type"));
		view.setUrl(jsonobj.getString("expire_time"));
		view.setTargetUrl(jsonobj.getString("target_url"));
		view.setDetailUrl(jsonobj.getString("detail_url"));
		view.setMd5(jsonobj.getString("title"));
		view.setSize(jsonobj.getString("body"));
		view.setCount(Integer.parseInt(jsonobj.getString("lbs_status")));
		view.setPrice(Double.parseDouble(jsonobj.getString("latitude")));
		view.setScore(Double.parseDouble(jsonobj.getString("longitude")));
		view.setStatus(v);
		
		return view;
	}
	
	/**
	 * Builds one AppAdInfo per element of data.apps, in array order. An empty array gives an empty
	 * list, and a missing key in any element aborts the whole parse. Elements use head for the
	 * title, where the single-ad parsers read title.
	 */
	static List parseAppList(String result, String urlstr, String responseStr) throws JSONException {
		String v;
		JSONObject jsonobject = new JSONObject(result);
		v = jsonobject.getString("status");
		String msg = jsonobject.getString("msg");
		JSONArray jsonarray = jsonobject.getJSONObject("data").getJSONArray("apps");
		
		List list = new ArrayList();  		  		
	    for (int i = 0; i < jsonarray.length(); i++) {
	    	AppAdInfo item = new AppAdInfo();
		   	item.setAppName(jsonarray.getJSONObject(i).getString("name"));
		   	item.setIconUrl(jsonarray.getJSONObject(i).getString("url"));
		   	item.setDescription(jsonarray.getJSONObject(i).getString("type"));
		   	item.setActionType(jsonarray.getJSONObject(i).getString("action_type"));
		   	item.setPayMode(jsonarray.getJSONObject(i).getString("cpx"));
		   	item.setFileMd5(jsonarray.getJSONObject(i).getString("expire_time"));
		   	item.setAppId(jsonarray.getJSONObject(i).getString("cms_id"));
		   	item.setActivityId(jsonarray.getJSONObject(i).getString("activity_id"));
		   	item.setTitle(jsonarray.getJSONObject(i).getString("head"));
		   	item.setSummary(jsonarray.getJSONObject(i).getString("body"));
		   	item.setTargetUrl(jsonarray.getJSONObject(i).getString("target_url"));
		   	item.setDetailUrl(jsonarray.getJSONObject(i).getString("detail_url"));
		   	item.setStatus(v);
		   	
		   	list.add(item);
	    }
		
		return list;
	}
	
	/**
	 * Reads SDK settings into an AdInfo2 and, unlike the other parsers, stores no status.
	 * cycletime and heartbeattime are strings parsed as ints, while maxdownload and downloadtime
	 * go through getInt, which also accepts numeric strings.
	 */
	static AdInfo2 parseAdConfig(String result, String urlstr, String responseStr) throws JSONException
	{  				
		JSONObject jsonobject = new JSONObject(result);
		String v = jsonobject.getString("status");
		String msg = jsonobject.getString("msg");
		JSONObject jsonobj = jsonobject.getJSONObject("data");
		
		AdInfo2 view = new AdInfo2();
					
        view.setCmsId(jsonobj.getString("push"));
        view.setWidth(Integer.parseInt(jsonobj.getString("cycletime")));
        view.setDuration(Integer.parseInt(jsonobj.getString("heartbeattime")));
        view.setProgress(jsonobj.getInt("maxdownload"));
        view.setStatus(jsonobj.getInt("downloadtime"));
        view.setDescription(jsonobj.getString("key"));
        view.setUrl(jsonobj.getString("webversion"));
        // Only the exact lowercase string "true" marks the ad as ready; "True" or "1" gives false.
        view.setReady(jsonobj.getString("canshow").equals("true"));
        view.setLocalPath(jsonobj.getString("clicktype"));
						
		return view;
	} 
	
	/**
	 * The label is "1" when the reply status is "0003", and otherwise the msg field inside data.
	 * data must be present even for "0003", because it is read before the check.
	 */
	static TitleHolder parseHeartbeat(String result, String urlstr, String responseStr) throws JSONException {
		String v;
		JSONObject jsonobject = new JSONObject(result);
		v = jsonobject.getString("status");
		String msg = jsonobject.getString("msg");
		JSONObject jsonobj = jsonobject.getJSONObject("data");
				
		TitleHolder view = new TitleHolder();
		
		if (v.equals("0003")) view.setLabel("1");
		else view.setLabel(jsonobj.getString("msg"));
		
		return view;
	}

}
