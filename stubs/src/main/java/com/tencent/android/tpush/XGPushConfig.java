package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in of the XG push client: the device token, null before registerPush. */
public class XGPushConfig {

	public static String getToken(Context context) {
		return prefs(context).getString("token", null);
	}

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("xg_push_stand_in", Context.MODE_PRIVATE);
	}

}
