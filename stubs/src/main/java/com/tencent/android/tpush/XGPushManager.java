package com.tencent.android.tpush;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in of the XG push client (its service can't be reached from here): registering issues a
 * device token that stays for the app, kept in its SharedPreferences with the account and tag.
 */
public class XGPushManager {

	public static void registerPush(Context context, String account) {
		String token = XGPushConfig.getToken(context);
		XGPushConfig.prefs(context).edit()
				.putString("token", token == null ? UUID.randomUUID().toString() : token)
				.putString("account", account).commit();
	}

	public static void setTag(Context context, String tag) {
		XGPushConfig.prefs(context).edit().putString("tag", tag).commit();
	}

}
