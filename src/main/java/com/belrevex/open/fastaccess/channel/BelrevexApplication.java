/*
 * Routes Application lifecycle hooks to channel-specific classes chosen by the channel name in the
 * bundled channel config. Every hook re-reads and re-parses the config asset to learn the channel.
 * It then calls a public static method on a class loaded by name. Channel names match
 * case-insensitively, and unlisted channels do nothing.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.belrevex.sdk.common.Constants;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public  class BelrevexApplication{
	
	public static void onApplicationCreate(Application application){
		String channel = getChannelName(application);
		if("aiwangyou".equalsIgnoreCase(channel)){
			invokeOnApplicationMethod(channel, "com.bp.sdkplatform.application.BPApplication", "onAppCreate", new Class<?>[]{Context.class}, application);
		}else if("baidu".equalsIgnoreCase(channel)){
			invokeOnApplicationMethod(channel, "com.belrevex.open.fastaccess.channel.impl.baidu.BAIDUCustomProcess", "onCreate", new Class<?>[]{Application.class}, application);
		}else if("wandoujia".equalsIgnoreCase(channel)){
			invokeOnApplicationMethod(channel, "com.belrevex.open.fastaccess.channel.impl.wandoujia.MarioPluginApplication", "onCreate", new Class<?>[]{Context.class}, application);
		}
	}
	
	public static void onApplicationTerminate(Application application){
		String channel = getChannelName(application);
		if("aiwangyou".equalsIgnoreCase(channel)){
			invokeOnApplicationMethod(channel, "com.bp.sdkplatform.application.BPApplication", "onAppTerminate", new Class<?>[]{Context.class}, application);
		}
	}
	
	public static void attachBaseContext(Context base){
		String channel = getChannelName(base);
		if("wandoujia".equalsIgnoreCase(channel)){
			invokeOnApplicationMethod(channel, "com.belrevex.open.fastaccess.channel.impl.wandoujia.MarioPluginApplication", "attachBaseContext0", new Class<?>[]{Context.class}, base);
		}
	}
	
	/**
	 * Unlike the other hooks, this one does not read the config. A reflection failure is logged
	 * and null is returned instead of being thrown.
	 */
	public static Object getWandouGamesApi(){
		Object o = null;
		try {
			o = invokeOnApplicationMethod("wandoujia", "com.belrevex.open.fastaccess.channel.impl.wandoujia.MarioPluginApplication", "getWandouGamesApi", null);
		} catch (Exception e) {
			Log.i("fastaccess", "getWandouGamesApi failed", e);
		}
		return o;
	}
	
	/**
	 * The channels_config.json asset is read line by line with the line breaks dropped. Any read
	 * failure falls back to Constants.defaultJsonConfig. A parse failure, or missing channelInfo,
	 * is rethrown as a RuntimeException.
	 */
	private static String getChannelName(Context context){
		String jsonStr;
		try {
			InputStream is = context.getAssets().open("channel_config.json");
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is,"utf-8"));
			StringBuilder sb = new StringBuilder();
			String temp;
			try {
				while((temp=bufferedReader.readLine())!=null){
					sb.append(temp);
				}
			} finally {
				bufferedReader.close();
			}
			jsonStr = sb.toString();
		} catch (Exception e) {
			//读取失败时使用默认配置
			jsonStr=Constants.defaultJsonConfig;
		}
		try {
			BuildPackageInfo buildPackageInfo = JSON.parseObject(jsonStr, BuildPackageInfo.class);
			return buildPackageInfo.getChannelInfo().getChannel();
		}catch(Exception e){
			throw new RuntimeException("自定义application处理 failed",e);
		}
	}
	
	/**
	 * The class object is passed as the receiver, so the target method must be static and public.
	 * A null parameter-type array looks up a no-arg method. Any lookup or invocation error is
	 * wrapped with the channel name and rethrown.
	 */
	private static Object invokeOnApplicationMethod(String channel,String className,String methodName,Class<?>[] classOfparams,Object... args){
		try {
			Class<?> c = Class.forName(className);
			Method m = c.getMethod(methodName, classOfparams);
			return m.invoke(c, args);
		}catch(Exception e){
			throw new RuntimeException(channel+"自定义application处理 failed",e);
		}
	}

}
