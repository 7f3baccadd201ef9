/*
 * Starts Tencent Bugly crash reporting tagged with a channel and sets the user id attached to
 * later crash uploads.
 */
package com.belrevex.open.fastaccess.channel;

import android.content.Context;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

public class BuglyUtil {

	/**
	 * 腾讯bug收集
	 * @param context
	 * @param channel
     */
	public static void initCrashReport(Context context, String channel, String crashReportAppID){
		try{
			Context ctx = context.getApplicationContext();
			// The strategy takes the application context, while initCrashReport takes the context
			// as passed in. A failure is only logged, so startup continues.
			CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(ctx);
			strategy.setAppChannel(channel);
			CrashReport.initCrashReport(context,crashReportAppID,true,strategy);
		}catch(Exception e){
			Log.e("BuglyUtil", "推送registerPush错误");
			e.printStackTrace();
		}
	}

	/**
	 * 设置Crash上传的UserID
	 * @param uid
	 */
	public static void setUserId(String uid)
	{
		CrashReport.setUserId(uid);
	}

}
