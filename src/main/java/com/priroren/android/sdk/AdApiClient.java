/*
 * Sends every ad-related HTTP POST for the SDK: ad fetches (banner, head, waiting, video, app
 * list), the config fetch, heartbeats, and show, click and install reports. Every method first
 * returns early when AdUtils.getNetworkType gives -1. It then builds a base parameter list from
 * AdUtils, puts call-specific pairs at the front, and copies the list into one JSON object. That
 * JSON is DES-encrypted with AdConfig.desKey into form field "d", the Base64 of AdUtils.pid is
 * added as "p", and the form is posted with 60-second timeouts. Fetch replies go to AdJsonParser;
 * report replies are ignored; all exceptions inside the try blocks are swallowed.
 */
package com.priroren.android.sdk;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告相关的网络请求，包括请求获取广告、上报广告展示、点击和安装等
 *
 */
class AdApiClient {
    /**
     * Lazily created shared instance; the class has no other fields, so every call builds its own
     * HttpPost and DefaultHttpClient and no request state is kept between calls.
     */
    private static AdApiClient instance = null;

    /**
     * Private, so getInstance is the only way to obtain the client.
     */
    private AdApiClient() {
    }

    static AdApiClient getInstance() {
        // Creates the object on the first call only; every later call returns the same instance.
        if (instance == null) {
            instance = new AdApiClient();
        }
        return instance;
    }

    /**
     * 请求广告
     *
     * @param context
     * @param publishId 平台代号
     * @return AdInfo
     */
    AdInfo requestAd(Context context, String publishId) {
        // Banner fetch: when the network check fails it returns null before loadCount is touched,
        // so offline attempts are never counted.
        int type = AdUtils.getNetworkType(context);
        // 首先判断是否有网络
        if (type == -1) return null;

        // Counted before any network I/O, so requests that later time out, get a non-200 status or
        // fail to parse are still included in loadCount.
        AdManager.getInstance().loadCount++;
        // The URL is read from AdConfig on each call, so a changed bannerUrl applies from the next
        // request on.
        String urlStr = AdConfig.bannerUrl;
        // 1.初始化请求对象httpPost
        HttpPost httpPost = new HttpPost(urlStr);
        JSONObject json = null;
        try {
            // 2.创建请求参数的集合
            List<BasicNameValuePair> requestParams = AdUtils.buildAdParams(context);
            // 加入fun
            requestParams.add(0, new BasicNameValuePair("fun", "adget"));
            // 转为json
            int strLength = requestParams.size();
            String str = "";
            json = new JSONObject();
            // Copies every pair, including fun at index 0, into the JSON; JSONObject.put replaces
            // an existing key, so a duplicate name keeps its last value, and publishId is put
            // after the loop so it overrides any base parameter of the same name.
            for (int i = 0; i < strLength; i++) {
                json.put(requestParams.get(i).getName(), requestParams.get(i).getValue());
            }
            //渠道id
            json.put("publishId", publishId);
            // "list" is always sent, as an empty array when AdConfig.canShow is false or
            // pendingViews is empty, so the server always receives the field.
            JSONArray array = new JSONArray();
            if (AdConfig.canShow) {
                // The list is only read here and not cleared, so its entries are sent again on the
                // next banner request unless other code removes them.
                ArrayList<AdInfo> viewedAds = AdManager.getInstance().pendingViews;
                for (AdInfo adInfo : viewedAds) {
                    JSONObject singleAd = new JSONObject();
                    singleAd.put("cms_id", adInfo.getCmsId());
                    singleAd.put("activity_id", adInfo.getActivityId());
                    // count carries each AdInfo's index field, one JSON object per viewed ad.
                    singleAd.put("count", adInfo.index);
                    array.put(singleAd);
                }
            }
            json.put("list", array);
            // The JSON is serialized once, and this exact text is what gets encrypted; getBytes
            // uses the platform default charset.
            String jsonStr = json.toString();
            // 清空list，准备存放加密后的数据和pid
            requestParams.clear();
            // 加密请求json
            String key = CommonUtils.encryptDes(AdConfig.desKey,
                    jsonStr.getBytes());
            // "d" holds the encryptDes result for the whole JSON under the current
            // AdConfig.desKey, so a key replaced by sendHeartbeat takes effect on this request.
            BasicNameValuePair k1 = new BasicNameValuePair("d", key);
            requestParams.add(k1);
            // base64 得到的pid
            String pid = Base64.encodeToString(AdUtils.pid.getBytes(), 0x0a);
            // 发送pid
            BasicNameValuePair k2 = new BasicNameValuePair("p", pid);
            // "p" carries AdUtils.pid encoded with Base64 flag value 0x0a, the same value 10 that
            // the other DES-sending methods use; only requestHeadAd uses Base64.DEFAULT.
            requestParams.add(k2);
            // 3.放入post请求中，以UTF-8编码
            HttpEntity entity = new UrlEncodedFormEntity(requestParams,
                    HTTP.UTF_8);
            // The plain parameter list was cleared before "d" and "p" were added, so the UTF-8
            // form body holds only those two fields.
            httpPost.setEntity(entity);
            // 设置连接超时
            HttpClient httpClient = new DefaultHttpClient();
            // Connection and socket timeouts are both 60000 ms; execute below blocks the calling
            // thread until a response arrives or a timeout fires.
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                    60000);
            // 4.执行post请求，也就是向服务端发送请求
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // 判断请求返回码是否为200（请求成功）
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                // Only status 200 reaches the parser; the body is read as a UTF-8 string and its
                // parseAdInfo result is returned directly.
                return AdJsonParser.parseAdInfo(EntityUtils.toString(httpResponse.getEntity(), "utf-8"), "utf-8", "");
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (Exception e) {
        }
        // Reached on any non-200 status and on any exception, since all three catch blocks are
        // empty; callers see the same null for a server error, a network failure or a parse
        // failure.
        return null;
    }

    /**
     * 请求head广告
     *
     * @param context
     * @param publishId 平台代号
     */
    HeadAdInfo requestHeadAd(Context context, String publishId, int width, int height) {
        // Head-ad fetch: it follows the banner path but counts on startCount, builds params with
        // buildAdParamsWithScreenSize, adds the requested size and sends no viewed-ad list.
        int type = AdUtils.getNetworkType(context);
        // 首先判断是否有网络
        if (type == -1) return null;

        // 广告请求次数计数
        AdManager.getInstance().startCount++;
        // headUrl is read fresh from AdConfig each call.
        String urlStr = AdConfig.headUrl;
        // 1.初始化请求对象httpPost
        HttpPost httpPost = new HttpPost(urlStr);
        JSONObject json = null;
        try {
            // 2.创建请求参数的集合
            List<BasicNameValuePair> requestParams = AdUtils.buildAdParamsWithScreenSize(context);
            // 加入fun和size
            requestParams.add(0, new BasicNameValuePair("fun", "headadget"));
            // width and height are sent as decimal strings, e.g. 640 becomes "640", at list
            // indices 1 and 2 right after fun; the JSON built from the list does not keep this
            // order.
            requestParams.add(1, new BasicNameValuePair("width", width + ""));
            requestParams.add(2, new BasicNameValuePair("height", height + ""));
            // 转为json
            int strLength = requestParams.size();
            String str = "";
            json = new JSONObject();
            // All pairs, fun included, go into the JSON before publishId is added last.
            for (int i = 0; i < strLength; i++) {
                json.put(requestParams.get(i).getName(), requestParams.get(i).getValue());
            }
            //渠道id
            json.put("publishId", publishId);

            //向服务器发送请求并将数据加密
            String jsonStr = json.toString();
            // 清空list，准备存放加密后的数据和pid
            requestParams.clear();
            // 加密请求json
            String key = CommonUtils.encryptDes(AdConfig.desKey,
                    jsonStr.getBytes());
            // Same "d" ciphertext as the other fetches, encrypted with the current
            // AdConfig.desKey.
            BasicNameValuePair k3 = new BasicNameValuePair("d", key);
            requestParams.add(k3);
            // base64 得到的pid
            String pid = Base64.encodeToString(AdUtils.pid.getBytes(), Base64.DEFAULT);
            // 发送pid
            BasicNameValuePair k4 = new BasicNameValuePair("p", pid);
            // In this method the pid was encoded with Base64.DEFAULT rather than the flag value 10
            // used elsewhere.
            requestParams.add(k4);
            // 3.放入post请求中，以UTF-8编码
            HttpEntity entity = new UrlEncodedFormEntity(requestParams,
                    HTTP.UTF_8);
            httpPost.setEntity(entity);
            // 设置连接超时
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
            // Same 60000 ms connection and read timeouts as every other call in this class.
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
            // 4.执行post请求，也就是向服务端发送请求
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // 判断请求返回码是否为200（请求成功）
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                // A 200 reply is decoded as UTF-8 and turned into a HeadAdInfo by parseHeadAd.
                return AdJsonParser.parseHeadAd(EntityUtils.toString(httpResponse.getEntity(), "utf-8"), "utf-8", "");
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (Exception e) {
        }
        // Non-200 status or any swallowed exception ends here with null.
        return null;
    }

    /**
     * 请求等待广告
     *
     * @param context
     * @param publishId
     * @param width
     * @param height
     */
    AdInfo3 requestWaitingAd(Context context, String publishId, int width, int height) {
        // Waiting-ad fetch: it counts on waitingLoadCount, builds params with buildAdParamsScaled
        // and adds a fixed package name after the size pairs.
        int type = AdUtils.getNetworkType(context);
        // 首先判断是否有网络
        if (type == -1) return null;

        // 广告请求次数计数
        AdManager.getInstance().waitingLoadCount++;
        String urlStr = AdConfig.waitingUrl;
        // 1.初始化请求对象httpPost
        HttpPost httpPost = new HttpPost(urlStr);
        JSONObject json = null;
        try {
            // 2.创建请求参数的集合
            List<BasicNameValuePair> requestParams = AdUtils.buildAdParamsScaled(context);
            // 加入fun和size
            requestParams.add(0, new BasicNameValuePair("fun", "waitingadget"));
            requestParams.add(1, new BasicNameValuePair("width", width + ""));
            requestParams.add(2, new BasicNameValuePair("height", height + ""));
            // pkgname is the literal SDK package string, not the host app's package taken from the
            // context.
            requestParams.add(3, new BasicNameValuePair("pkgname", "com.priroren.android.sdk"));
            // 转为json
            int strLength = requestParams.size();
            String str = "";
            json = new JSONObject();
            for (int i = 0; i < strLength; i++) {
                // All four inserted pairs plus the base parameters are copied into the JSON.
                json.put(requestParams.get(i).getName(), requestParams.get(i).getValue());
            }
            //渠道id
            json.put("publishId", publishId);

            //向服务器发送请求并将数据加密
            String jsonStr = json.toString();
            // 清空list，准备存放加密后的数据和pid
            requestParams.clear();
            // 加密请求json
            String key = CommonUtils.encryptDes(AdConfig.desKey,
                    jsonStr.getBytes());
            BasicNameValuePair k3 = new BasicNameValuePair("d", key);
            requestParams.add(k3);
            // base64 得到的pid
            String pid = Base64.encodeToString(AdUtils.pid.getBytes(), 10);
            // 发送pid
            BasicNameValuePair k4 = new BasicNameValuePair("p", pid);
            requestParams.add(k4);
            // 3.放入post请求中，以UTF-8编码
            HttpEntity entity = new UrlEncodedFormEntity(requestParams,
                    HTTP.UTF_8);
            httpPost.setEntity(entity);
            // 设置连接超时
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
            // 4.执行post请求，也就是向服务端发送请求
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // 判断请求返回码是否为200（请求成功）
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                // parseWaitingAd receives the UTF-8 body and produces the AdInfo3 returned to the
                // caller.
                return AdJsonParser.parseWaitingAd(EntityUtils.toString(httpResponse.getEntity(), "utf-8"), "utf-8", "");
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (Exception e) {
        }
        // Same null result for any failure as the other fetches.
        return null;
    }

    /**
     * 请求视频广告
     *
     * @param context
     * @param publishId
     * @param width
     * @param height
     */
    AdDetails requestVideoAd(Context context, String publishId, int width, int height) {
        // Video fetch: unlike the banner, head and waiting fetches, no AdManager counter is
        // changed, and params come from buildAdParamsDefaultGps.
        int type = AdUtils.getNetworkType(context);
        // 首先判断是否有网络
        if (type == -1) return null;

        String urlStr = AdConfig.videoUrl;
        // 1.初始化请求对象httpPost
        HttpPost httpPost = new HttpPost(urlStr);
        JSONObject json = null;
        try {
            // 2.创建请求参数的集合
            List<BasicNameValuePair> requestParams = AdUtils.buildAdParamsDefaultGps(context);
            // 加入fun和size
            requestParams.add(0, new BasicNameValuePair("fun", "videoadget"));
            // Size pairs follow fun at indices 1 and 2, as in the head and waiting requests.
            requestParams.add(1, new BasicNameValuePair("width", width + ""));
            requestParams.add(2, new BasicNameValuePair("height", height + ""));
            // 转为json
            int strLength = requestParams.size();
            String str = "";
            json = new JSONObject();
            for (int i = 0; i < strLength; i++) {
                json.put(requestParams.get(i).getName(), requestParams.get(i).getValue());
            }
            //渠道id
            json.put("publishId", publishId);

            // This text, including publishId, is what gets DES-encrypted below.
            String jsonStr = json.toString();
            // 清空list，准备存放加密后的数据和pid
            requestParams.clear();
            // 加密请求json
            String key = CommonUtils.encryptDes(AdConfig.desKey,
                    jsonStr.getBytes());
            BasicNameValuePair k3 = new BasicNameValuePair("d", key);
            requestParams.add(k3);
            // base64 得到的pid
            String pid = Base64.encodeToString(AdUtils.pid.getBytes(), 10);
            // 发送pid
            BasicNameValuePair k4 = new BasicNameValuePair("p", pid);
            requestParams.add(k4);
            // 3.放入post请求中，以UTF-8编码
            HttpEntity entity = new UrlEncodedFormEntity(requestParams,
                    HTTP.UTF_8);
            httpPost.setEntity(entity);
            // 设置连接超时
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
            // 4.执行post请求，也就是向服务端发送请求
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // 判断请求返回码是否为200（请求成功）
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                // A 200 reply becomes an AdDetails through parseVideoAd.
                return AdJsonParser.parseVideoAd(EntityUtils.toString(httpResponse.getEntity(), "utf-8"), "utf-8", "");
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 请求应用列表广告
     *
     * @param context
     * @param publishId
     * @return
     */
    List requestAppList(Context context, String publishId) {
        // App-list fetch: it asks for a gzip-compressed reply and unpacks it by hand instead of
        // using EntityUtils; no counter is changed.
        int type = AdUtils.getNetworkType(context);
        // 首先判断是否有网络
        if (type == -1) return null;

        String urlStr = AdConfig.appListUrl;
        // 1.初始化请求对象httpPost
        HttpPost httpPost = new HttpPost(urlStr);
        JSONObject json = null;
        try {
            // 2.创建请求参数的集合
            List<BasicNameValuePair> requestParams = AdUtils.buildAdParamsNoMetrics(context);
            // 加入fun和渠道代号
            requestParams.add(0, new BasicNameValuePair("fun", "applistadget"));
            // publishId is put into the list at index 1 instead of being added to the JSON
            // afterwards, so it is copied by the loop below like any other pair.
            requestParams.add(1, new BasicNameValuePair("publishId", publishId));

            // 转为json
            int strLength = requestParams.size();
            String str = "";
            int i = 0;
            json = new JSONObject();
            if (i < strLength) {
                str = str + requestParams.get(i).getName() + "=" + requestParams.get(i).getValue();

            }
            // fun不放入json
            for (i = 1; i < strLength; i++) {
                // Because the loop starts at 1, a list holding fun, publishId and five base pairs
                // produces a six-key JSON without fun.
                json.put(requestParams.get(i).getName(), requestParams.get(i).getValue());
            }
            String jsonStr = json.toString();
            // 清空list，准备存放加密后的数据和pid
            requestParams.clear();
            // Encrypted with the same key and sent as "d" and "p", like the other fetches.
            String key = CommonUtils.encryptDes(AdConfig.desKey,
                    jsonStr.getBytes());
            BasicNameValuePair k3 = new BasicNameValuePair("d", key);
            requestParams.add(k3);
            // base64 得到的pid
            String pid = Base64.encodeToString(AdUtils.pid.getBytes(), 10);
            // 发送pid
            BasicNameValuePair k4 = new BasicNameValuePair("p", pid);
            requestParams.add(k4);
            // The server is asked for gzip, and the reply below is always wrapped in
            // GZIPInputStream, so an uncompressed body fails with an IOException and the method
            // returns null.
            httpPost.addHeader("accept-encoding", "gzip, deflate");
            // 3.放入post请求中，以UTF-8编码
            HttpEntity entity = new UrlEncodedFormEntity(requestParams,
                    HTTP.UTF_8);
            httpPost.setEntity(entity);
            // 设置连接超时
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
            // 4.执行post请求，也就是向服务端发送请求
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // 判断请求返回码是否为200（请求成功）
            if (httpResponse.getStatusLine().getStatusCode() == 200) {

                InputStream in = new GZIPInputStream(httpResponse.getEntity().getContent());
                // The buffer starts at 2048 bytes and ByteArrayBuffer.append grows it as needed;
                // tmp is a separate 2048-byte read chunk.
                ByteArrayBuffer contentByte = new ByteArrayBuffer(2048);
                int l = -1;
                byte[] tmp = new byte[2048];
                // read returns the number of bytes filled, at most 2048, or -1 at end of stream;
                // only the first l bytes are appended, so a short final read of 300 bytes adds
                // exactly 300.
                while ((l = in.read(tmp)) != -1) {
                    contentByte.append(tmp, 0, l);
                }
                // Closing the gzip stream also closes the underlying entity content stream it
                // wraps.
                in.close();
                // The whole body is decoded as UTF-8 only after every byte is collected, so a
                // multibyte character split across two reads is still decoded correctly.
                String s = new String(contentByte.toByteArray(), "utf-8");
                // 以utf-8编码来解析返回数据
                return AdJsonParser.parseAppList(s, "utf-8", "");
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (Exception e) {
        }
        // Non-200 status, a bad gzip stream or any other exception all return null.
        return null;
    }

    /**
     * 获取配置信息
     *
     * @param context
     * @return
     */
    AdInfo2 requestConfig(Context context) {
        // Config fetch: unlike every other call here, the JSON is only Base64-encoded and no "p"
        // is sent, so this request does not depend on AdConfig.desKey; sendHeartbeat relies on
        // this to fetch a replacement key.
        int type = AdUtils.getNetworkType(context);
        // 首先判断是否有网络
        if (type == -1) return null;

        String urlStr = AdConfig.configUrl;
        // 1.初始化请求对象httpPost
        HttpPost httpPost = new HttpPost(urlStr);
        JSONObject json = null;
        // buildPlayParams gets the fixed string "1000" here, where the report methods pass a play
        // time and the heartbeat passes "0".
        try {
            // 2.创建请求参数的集合
            List<BasicNameValuePair> requestParams = AdUtils.buildPlayParams(context, "1000");
            // 加入fun
            requestParams.add(0, new BasicNameValuePair("fun", "config"));
            // 转为json
            int strLength = requestParams.size();
            String str = "";
            int i = 0;
            json = new JSONObject();
            // The if copies index 0 (fun) and the loop copies indices 1 onward, so unlike
            // requestAppList every pair, fun included, ends up in the JSON.
            if (i < strLength) {
                json.put(requestParams.get(i).getName(), requestParams.get(i).getValue());

            }
            for (i = 1; i < strLength; i++) {
                json.put(requestParams.get(i).getName(), requestParams.get(i).getValue());
            }
            String jsonStr = json.toString();
            // 清空list，准备存放编码后的数据
            requestParams.clear();
            // base64编码得到请求数据
            String key = Base64.encodeToString(jsonStr.getBytes(), 0x0a);
            // "d" is the Base64 text of the plain JSON, encoded with flag value 0x0a.
            BasicNameValuePair k3 = new BasicNameValuePair("d", key);
            requestParams.add(k3);
            // 3.放入post请求中，以UTF-8编码
            HttpEntity entity = new UrlEncodedFormEntity(requestParams,
                    HTTP.UTF_8);
            httpPost.setEntity(entity);
            // 设置连接超时
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
            // 4.执行post请求，也就是向服务端发送请求
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // 判断请求返回码是否为200（请求成功）
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                // The returned AdInfo2 holds the config values that sendHeartbeat copies into
                // AdConfig.
                return AdJsonParser.parseAdConfig(EntityUtils.toString(httpResponse.getEntity(), "utf-8"), "utf-8", "");
            }
            // Reached only on a non-200 status: aborting the request drops the unread response
            // before null is returned.
            httpPost.abort();
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 查询配置信息接口,发送心跳
     *
     * @param context
     */
    void sendHeartbeat(Context context) {
        // Heartbeat: it posts like the reports, but reads the reply, and a label of 1 makes it
        // fetch fresh config and overwrite AdConfig values. JSON building, encryption and sending
        // sit in separate try blocks, so a failure in one step does not stop the later ones.
        int type = AdUtils.getNetworkType(context);
        // 首先判断是否有网络
        if (type == -1) return;

        String urlStr = AdConfig.heartBeatUrl;
        // 1.初始化请求对象httpPost
        HttpPost httpPost = new HttpPost(urlStr);
        JSONObject json = null;
        // This call and the add below sit outside any try, so an exception from buildPlayParams
        // reaches the caller, unlike the fetch methods.
        List<BasicNameValuePair> requestParams = AdUtils.buildPlayParams(context, "0");
        // 加入fun
        requestParams.add(0, new BasicNameValuePair("fun", "heartbeat"));
        // 转为json
        int strLength = requestParams.size();
        String str = "";
        int i = 0;
        json = new JSONObject();
        for (i = 0; i < strLength; i++) {
            // Per-pair try: a pair that JSONObject.put rejects is skipped and the rest are still
            // copied.
            try {
                json.put(requestParams.get(i).getName(), requestParams.get(i).getValue());
            } catch (JSONException e1) {

            }
        }
        String jsonStr = json.toString();
        // 清空list，准备存放加密后的数据和pid
        requestParams.clear();
        // If encryptDes throws, nothing is added and the form below is empty; if the pid step
        // throws, only "d" is present. In both cases the POST is still sent.
        try {
            // 加密请求json
            String key = CommonUtils.encryptDes(AdConfig.desKey,
                    jsonStr.getBytes());
            BasicNameValuePair k3 = new BasicNameValuePair("d", key);
            requestParams.add(k3);
            // base64 得到的pid
            String pid = Base64.encodeToString(AdUtils.pid.getBytes(), 10);
            // 发送pid
            BasicNameValuePair k4 = new BasicNameValuePair("p", pid);
            requestParams.add(k4);
        } catch (Exception e) {

        }
        try {

            // 3.放入post请求中，以UTF-8编码
            HttpEntity entity = new UrlEncodedFormEntity(requestParams,
                    HTTP.UTF_8);
            httpPost.setEntity(entity);
            // 设置连接超时
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
            // 4.执行post请求，也就是向服务端发送请求
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // 判断请求返回码是否为200（请求成功）
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                // The reply is parsed into a TitleHolder whose label acts as a command code.
                TitleHolder titleHolder = AdJsonParser.parseHeartbeat(EntityUtils.toString(httpResponse.getEntity(), "utf-8"), "utf-8", "");
                if (titleHolder != null) {
                    // Integer.parseInt throws NumberFormatException on a non-numeric or null
                    // label; the outer catch swallows it, so such a reply is ignored.
                    switch (Integer.parseInt(titleHolder.getLabel())) {
                        case 1:
                            // 配置信息过期，重新获取配置
                            AdInfo2 adInfo2 = requestConfig(context);
                            if (adInfo2 != null) {
                                // The AdInfo2 fields are read as config values: status to
                                // downloadTime, width to cycleTime, duration to heartbeatInterval,
                                // and description to desKey.
                                AdConfig.downloadTime = adInfo2.getStatus();
                                AdConfig.cycleTime = adInfo2.getWidth();
                                AdConfig.heartbeatInterval = adInfo2.getDuration();
                                // Boolean.parseBoolean is true only for "true" in any letter case,
                                // so any other cmsId, null included, sets pushEnabled to false.
                                AdConfig.pushEnabled = Boolean.parseBoolean(adInfo2.getCmsId());
                                // Every later encryptDes call in this class uses the new key,
                                // starting with the next request.
                                AdConfig.desKey = adInfo2.getDescription();
                            }
                        // case 1 falls through to default, which only breaks; any other label
                        // value changes nothing.
                        default:
                            break;
                    }
                }
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (Exception e) {
        }
    }

    /**
     * 广告向媒体展示后上报
     *
     * @param context
     * @param cmsId
     * @param activityId
     * @param playTime
     * @param publishId
     * @param resultCode
     */
    void reportShow(Context context, String cmsId, String activityId, String playTime, String publishId, String resultCode) {
        // Show report: it counts the event on AdManager by publishId, then posts; the reply status
        // is read and discarded.
        int type = AdUtils.getNetworkType(context);
        // 首先判断是否有网络
        if (type == -1) return;

        // "0004" returns after the network check but before counting or posting; a null resultCode
        // or publishId throws NullPointerException to the caller, because these checks sit outside
        // any try.
        if (resultCode.equals("0004")) return;
        // 广告展示次数计数
        if (publishId.equals("1")) {
            // publishId "1", "2" and "3" increment stopCount, installCount and clickCount
            // respectively; any other value is posted without counting.
            AdManager.getInstance().stopCount++;
        } else if (publishId.equals("2")) {
            AdManager.getInstance().installCount++;
        } else if (publishId.equals("3")) {
            AdManager.getInstance().clickCount++;
        }
        String urlStr = AdConfig.showAdUrl;
        // 1.初始化请求对象httpPost
        HttpPost httpPost = new HttpPost(urlStr);
        JSONObject json = null;
        // The caller's playTime is passed to buildPlayParams.
        List<BasicNameValuePair> requestParams = AdUtils.buildPlayParams(context, playTime);
        // 加入fun和广告信息
        requestParams.add(0, new BasicNameValuePair("fun", "show"));
        // cms_id, activity_id and publishId take indices 1 to 3 after fun, ahead of the base
        // parameters.
        requestParams.add(1, new BasicNameValuePair("cms_id", cmsId));
        requestParams.add(2, new BasicNameValuePair("activity_id", activityId));
        requestParams.add(3, new BasicNameValuePair("publishId", publishId));
        // 转为json
        int strLength = requestParams.size();
        String str = "";
        int i = 0;
        json = new JSONObject();
        for (i = 0; i < strLength; i++) {
            try {
                // A rejected pair is skipped and the remaining pairs are still copied, as in the
                // heartbeat.
                json.put(requestParams.get(i).getName(), requestParams.get(i).getValue());
            } catch (JSONException e1) {

            }
        }
        String jsonStr = json.toString();
        // 清空list，准备存放加密后的数据和pid
        requestParams.clear();
        // Encryption failure leaves the form empty or holding only "d", and the POST below is
        // still sent.
        try {
            // 加密请求json
            String key = CommonUtils.encryptDes(AdConfig.desKey,
                    jsonStr.getBytes());
            BasicNameValuePair k3 = new BasicNameValuePair("d", key);
            requestParams.add(k3);
            // base64 得到的pid
            String pid = Base64.encodeToString(AdUtils.pid.getBytes(), 10);
            // 发送pid
            BasicNameValuePair k4 = new BasicNameValuePair("p", pid);
            requestParams.add(k4);
        } catch (Exception e) {

        }
        try {

            // 3.放入post请求中，以UTF-8编码
            HttpEntity entity = new UrlEncodedFormEntity(requestParams,
                    HTTP.UTF_8);
            httpPost.setEntity(entity);
            // 设置连接超时
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
            // 4.执行post请求，也就是向服务端发送请求
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // The status is read but not used, and the body is never consumed; the report's
            // outcome does not affect the caller.
            httpResponse.getStatusLine().getStatusCode();
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (Exception e) {
        }
    }

    /**
     * 向媒体点击后上报
     *
     * @param context
     * @param cmsId
     * @param activityId
     * @param playTime
     * @param publishId
     * @param result
     */
    void reportClick(Context context, String cmsId, String activityId, String playTime, String publishId,
                     float edgePer, float edgeW, float edgeH, String result) {

        // Click report: same flow as reportShow, plus three float edge values, with its own
        // counters and clickUrl.
        int type = AdUtils.getNetworkType(context);
        // 首先判断是否有网络
        if (type == -1) return;

        // result "0004" skips both counting and posting; a null result throws before anything is
        // sent.
        if (result.equals("0004")) return;
        // 广告点击次数计数
        if (publishId.equals("1")) {
            // publishId "1", "2" and "3" increment retryCount, openCount and showCount
            // respectively.
            AdManager.getInstance().retryCount++;
        } else if (publishId.equals("2")) {
            AdManager.getInstance().openCount++;
        } else if (publishId.equals("3")) {
            AdManager.getInstance().showCount++;
        }
        String urlStr = AdConfig.clickUrl;
        // 1.初始化请求对象httpPost
        HttpPost httpPost = new HttpPost(urlStr);
        JSONObject json = null;
        List<BasicNameValuePair> requestParams = AdUtils.buildPlayParams(context, playTime);
        // 加入fun和广告信息
        requestParams.add(0, new BasicNameValuePair("fun", "click"));
        requestParams.add(1, new BasicNameValuePair("cms_id", cmsId));
        requestParams.add(2, new BasicNameValuePair("activity_id", activityId));
        requestParams.add(3, new BasicNameValuePair("publishId", publishId));
        // The floats become text via String.valueOf, e.g. 0.5f gives "0.5" and 120f gives "120.0",
        // so the server receives them as JSON strings.
        requestParams.add(4, new BasicNameValuePair("edgeper", String
                .valueOf(edgePer)));
        requestParams.add(5, new BasicNameValuePair("edgew", String
                .valueOf(edgeW)));
        requestParams.add(6, new BasicNameValuePair("edgeh", String
                .valueOf(edgeH)));
        // 转为json
        int strLength = requestParams.size();
        String str = "";
        int i = 0;
        json = new JSONObject();
        for (i = 0; i < strLength; i++) {
            try {
                json.put(requestParams.get(i).getName(),
                        requestParams.get(i).getValue());
            } catch (JSONException e1) {

            }
        }

        // The JSON holds fun, the six click fields and the base play parameters before encryption.
        String jsonStr = json.toString();
        // 清空list，准备存放加密后的数据和pid
        requestParams.clear();
        try {
            // 加密请求json
            String key = CommonUtils.encryptDes(AdConfig.desKey,
                    jsonStr.getBytes());
            BasicNameValuePair k3 = new BasicNameValuePair("d", key);
            requestParams.add(k3);
            // base64 得到的pid
            String pid = Base64.encodeToString(AdUtils.pid.getBytes(), 10);
            // 发送pid
            BasicNameValuePair k4 = new BasicNameValuePair("p", pid);
            requestParams.add(k4);
        } catch (Exception e) {

        }
        try {

            // 3.放入post请求中，以UTF-8编码
            HttpEntity entity = new UrlEncodedFormEntity(requestParams,
                    HTTP.UTF_8);
            httpPost.setEntity(entity);
            // 设置连接超时
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
            // 4.执行post请求，也就是向服务端发送请求
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // As in reportShow, the status is read and dropped.
            httpResponse.getStatusLine().getStatusCode();
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (Exception e) {
        }
    }

    /**
     * 媒体安装完成后上报
     *
     * @param context
     * @param cmsId
     * @param activityId
     * @param publishId
     * @param result
     * @param playTime
     */
    void reportInstall(Context context, String cmsId, String activityId, String publishId, String result, String playTime) {

        // Install report: same flow as the other reports, but the network guard is written as any
        // negative type, and params come from buildPlayParamsWithTime.
        int type = AdUtils.getNetworkType(context);
        // 首先判断是否有网络
        if (type < 0) return;

        // "0004" again ends the call before counting or posting.
        if (result.equals("0004")) return;
        // 广告安装次数计数
        if (publishId.equals("1")) {
            // publishId "1", "2" and "3" increment errorCount, closeCount and hideCount
            // respectively.
            AdManager.getInstance().errorCount++;
        } else if (publishId.equals("2")) {
            AdManager.getInstance().closeCount++;
        } else if (publishId.equals("3")) {
            AdManager.getInstance().hideCount++;
        }
        String urlStr = AdConfig.downInstallUrl;
        // 1.初始化请求对象httpPost
        HttpPost httpPost = new HttpPost(urlStr);
        JSONObject json = null;
        // playTime is this method's last parameter, whereas reportShow and reportClick take it
        // before publishId; check argument order when calling.
        List<BasicNameValuePair> requestParams = AdUtils.buildPlayParamsWithTime(context, playTime);
        // 加入fun和广告信息
        requestParams.add(0, new BasicNameValuePair("fun", "install"));
        requestParams.add(1, new BasicNameValuePair("cms_id", cmsId));
        requestParams.add(2, new BasicNameValuePair("activity_id", activityId));
        requestParams.add(3, new BasicNameValuePair("publishId", publishId));
        // 转为json
        int strLength = requestParams.size();
        String str = "";
        int i = 0;
        json = new JSONObject();
        for (i = 0; i < strLength; i++) {
            try {
                json.put(requestParams.get(i).getName(),
                        requestParams.get(i).getValue());
            } catch (JSONException e1) {

            }
        }

        String jsonStr = json.toString();
        // 清空list，准备存放加密后的数据和pid
        requestParams.clear();
        // Same d/p packing, with a failure still leading to a POST holding whatever was added.
        try {
            // 加密请求json
            String key = CommonUtils.encryptDes(AdConfig.desKey,
                    jsonStr.getBytes());
            BasicNameValuePair k3 = new BasicNameValuePair("d", key);
            requestParams.add(k3);
            // base64 得到的pid
            String pid = Base64.encodeToString(AdUtils.pid.getBytes(), 10);
            // 发送pid
            BasicNameValuePair k4 = new BasicNameValuePair("p", pid);
            requestParams.add(k4);
        } catch (Exception e) {

        }
        try {

            // 3.放入post请求中，以UTF-8编码
            HttpEntity entity = new UrlEncodedFormEntity(requestParams,
                    HTTP.UTF_8);
            httpPost.setEntity(entity);
            // 设置连接超时
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
            // 4.执行post请求，也就是向服务端发送请求
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // Reply status ignored, as in the other reports.
            httpResponse.getStatusLine().getStatusCode();
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (Exception e) {
        }
    }

}
