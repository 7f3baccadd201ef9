package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Stand-in of the crash report client (served only as an AAR, and its service can't be reached
 * from here): it keeps the app id, channel and user id it is given and sends nothing.
 */
public class CrashReport {

	private static String appId;
	private static String appChannel;
	private static String userId;

	public static void initCrashReport(Context context, String crashReportAppId, boolean debug, UserStrategy strategy) {
		appId = crashReportAppId;
		appChannel = strategy.appChannel;
	}

	public static void setUserId(String id) {
		userId = id;
	}

	public static String getUserId() {
		return userId;
	}

	public static class UserStrategy {

		private String appChannel;

		public UserStrategy(Context context) {
		}

		public void setAppChannel(String appChannel) {
			this.appChannel = appChannel;
		}

	}

}
