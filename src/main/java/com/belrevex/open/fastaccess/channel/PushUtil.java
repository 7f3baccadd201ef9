/*
 * Two static helpers around the XG push library.
 */
package com.belrevex.open.fastaccess.channel;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

/**
 * 信鸽推送: 以账号注册设备并设置标签
 */
public class PushUtil {

	public static void registerPush(Context context, String account, String tag) {
		// Any exception from registering or tagging is logged and swallowed, so callers never see
		// it; getToken below has no such guard.
		try {
			XGPushManager.registerPush(context, account);
			XGPushManager.setTag(context, tag);
		} catch (Exception e) {
			Log.e("fastaccess", "推送registerPush错误", e);
		}
	}

	public static String getToken(Context context) {
		return XGPushConfig.getToken(context);
	}

}
