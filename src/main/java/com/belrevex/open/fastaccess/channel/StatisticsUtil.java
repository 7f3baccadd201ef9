/*
 * Writes one info log line per lifecycle event, tagged with the app key and channel kept in static
 * fields shared by the whole process.
 */
package com.belrevex.open.fastaccess.channel;

import android.content.Context;
import android.util.Log;

/**
 * 统计: 记录应用的各个事件及其appKey和渠道
 */
public class StatisticsUtil {

	private static final String TAG = "statistics";

	private static String appKey;

	private static String channel;

	public static void setAppKey(String key) {
		appKey = key;
	}

	public static void setChannel(String channelName) {
		channel = channelName;
	}

	public static void onCreate(Context context) {
		log("onCreate", context);
	}

	public static void onResume(Context context) {
		log("onResume", context);
	}

	public static void onPause(Context context) {
		log("onPause", context);
	}

	public static void onKillProcess(Context context) {
		log("onKillProcess", context);
	}

	private static void log(String event, Context context) {
		// Example: onResume with key "example-game" and channel "fastaccess" logs "onResume
		// appKey=example-game,channel=fastaccess,context=...", and a field never set prints as
		// null.
		Log.i(TAG, event + " appKey=" + appKey + ",channel=" + channel + ",context=" + context);
	}

}
