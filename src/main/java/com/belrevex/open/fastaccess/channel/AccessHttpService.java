/*
 * Static HTTP facade that every caller goes through so each request carries the same device and
 * build headers. init must run first: it creates the blocking and async HTTP clients and fills the
 * shared header map once. Each request method copies those headers into the caller's map with
 * merge, then mergeHeader adds a corrected client timestamp. getServerTime sets the clock offset
 * that mergeHeader uses.
 */
package com.belrevex.open.fastaccess.channel;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.belrevex.open.fastaccess.channel.util.APNUtil;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpService;
import com.belrevex.open.fastaccess.channel.util.Loadding;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.OpenUDID.OpenUDID_manager;

public class AccessHttpService {

	/**
	 * Shared by all requests and written only during init; values are URL-safe strings built from
	 * the package info and the device.
	 */
	private static Map<String,String> headers=new HashMap<String,String>();

	private static HttpService httpService;
	
	private static AsyncHttpService asyncHttpService;
	
	/**
	 * Client clock minus server clock in milliseconds, set by getServerTime; it stays 0 until a
	 * successful call.
	 */
	private static long differTime;
	
	private static Boolean isInit=false;
	
	/**
	 * Must run before any doGet/doPost/doAsynncGet, because those use httpService and
	 * asyncHttpService, which stay null until this runs.
	 */
	public synchronized static void init(Context context,BuildPackageInfo buildPackageInfo,int readTimeout,int connectTimeout,int triedCount){
		if(isInit){
			return ;
		}
		// Set before the try block, so a call that fails partway still counts as done and later
		// calls return at once.
		isInit=true;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			httpService=new HttpService(readTimeout, connectTimeout, triedCount);
			asyncHttpService=new AsyncHttpService(readTimeout, connectTimeout, triedCount);
			OpenUDID_manager.sync(context);
			// The udid header is left out when the OpenUDID value is not ready after sync.
			if(OpenUDID_manager.isInitialized()){
				headers.put("udid",OpenUDID_manager.getOpenUDID());
			}
			headers.put("channel",buildPackageInfo.getChannelInfo().getChannel());
			headers.put("developerUid",buildPackageInfo.getDeveloperUid()+"");
			headers.put("productId", buildPackageInfo.getProductId()+"");
			headers.put("channelId",buildPackageInfo.getChannelInfo().getId()+"");
			headers.put("os","android");
			headers.put("osVersion",android.os.Build.VERSION.SDK_INT+"");
			headers.put("model", android.os.Build.MODEL);
			headers.put("version",buildPackageInfo.getVersion()+"");
			headers.put("packageId",buildPackageInfo.getBuildPackageId()+"");
			headers.put("networkType", APNUtil.getNetworkType(context));
			// The operator name is URL-encoded because it may contain non-ASCII text.
			headers.put("operator", URLEncoder.encode(tm.getNetworkOperatorName(),"UTF-8"));
		} catch (Exception e) {
			Log.e("fastaccess","AccessHttpService初始化失败",e);
		}
	}
	
	public static String doGet(String url){
		return httpService.doGet(url, mergeHeader(merge(null)));
	}
	
	public static void doAsynncGet(String url,Loadding loadding,AsyncHttpResponse response){
		asyncHttpService.doGet(url, null, mergeHeader(merge(null)), loadding, response);
	}
	
	/**
	 * Builds a query string of key=value pairs joined by '&'. Only the values are UTF-8
	 * URL-encoded, for example {name:"a b"} gives "name=a+b". HashMap order is not fixed.
	 */
	public static void doAsynncGet(String url,Map<String,String> params,Loadding loadding,AsyncHttpResponse response){
		StringBuilder postData=new StringBuilder();
		for(Map.Entry<String,String> entry:params.entrySet()){
        	if(postData.length()!=0){
        		postData.append("&");
        	}
        	try {
        		postData.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(),"UTF-8"));
        	} catch (UnsupportedEncodingException e) {
        		throw new IllegalStateException(e);
        	}
        }
		asyncHttpService.doGet(url, postData.toString(), mergeHeader(merge(null)), loadding, response);
	}
	
	public static String doGet(String url,Map<String,String> _headers){
		return httpService.doGet(url, mergeHeader(merge(_headers)));
	}
	
	public static String doGet(String url,Map<String,String> postData,Map<String,String> _headers){
		return httpService.doGet(url,postData, mergeHeader(merge(_headers)));
	}
	
	/**
	 * Mutates and returns the caller's map. On a duplicate key the shared header value replaces
	 * the caller's value, because putAll runs after the caller's entries are already in place.
	 */
	private static Map<String,String> merge(Map<String,String> _headers){
		if(_headers==null){
			_headers=new HashMap<String,String>();
		}
		_headers.putAll(headers);
		return _headers;
	}
	
	public static String doPost(String url,String postData,Map<String,String> _headers){
		return httpService.doPost(url, postData, mergeHeader(merge(_headers)));
	}
	
	public static String doPost(String url,Map<String,String> postData,Map<String,String> _headers){
		return httpService.doPost(url, postData, mergeHeader(merge(_headers)));
	}
	
	public static String doPost(String url,String postData){
		return httpService.doPost(url, postData,mergeHeader(merge(null)));
	}
	
	public static String doPost(String url,Map<String,String> postData){
		return httpService.doPost(url, postData, mergeHeader(merge(null)));
	}
	
	/**
	 * Only a reply that parses as a long counts as success; null, a connect-failure text or
	 * non-numeric text returns false and keeps the previous offset.
	 */
	public static boolean getServerTime(String chargeOpenApiUrl){
		String serverTimeUrl = chargeOpenApiUrl+"/getCurrentServerTime.hl";// 获取服务器时间
		long requestTime = System.currentTimeMillis();
		String msg = AccessHttpService.doGet(serverTimeUrl);
		if (msg == null || msg.startsWith("failed to connect to")) {
			return false;
		} else {
			long responseTime = System.currentTimeMillis();
			try {
				// Example: the reply "1000000" arrives when the local clock reads 1000500, so
				// differTime is 500 and the client is 500 ms fast.
				differTime = responseTime-Long.parseLong(msg);
			} catch (NumberFormatException e) {
				return false;
			}
			Log.i("fastaccess", "请求时间：" + (responseTime - requestTime));
			Log.i("fastaccess", "比服务器时间快：" + differTime);
			return true;
		}
	}
	
	private static Map<String,String> mergeHeader(Map<String,String> map){
		if(map==null){
			map=new HashMap<String,String>();
		}
		// Continuing the example, a local time of 1002000 sends clientTime 1001500. An offset of
		// exactly 0, which includes before any sync, sends no clientTime.
		if (differTime != 0) {// 按服务器时间差校正后的客户端请求时间
			map.put("clientTime", (System.currentTimeMillis() - differTime) + "");
		}
		return map;
	}
	
}
