/*
 * Declares the static native entry points that Java callbacks use to report SDK events to native
 * code: preparation with an activity and channel interface, initialization, login, logout, payment
 * and exit outcomes. Calling any of them before its native implementation is linked throws
 * UnsatisfiedLinkError.
 */
package com.belrevex.open.fastaccess.proxy;

import android.app.Activity;

import com.belrevex.open.fastaccess.channel.ChannelInterface;

public class JniHelper {
	public static native void prepared(Activity activity,ChannelInterface channelInterface);
	public static native void onInitFail(String message);
	public static native void onInitSuccess(String message);
	public static native void onLoginSuccess(User user, Object customParams);
	public static native void onLoginFailed(String message, Object customParams);
	public static native void onLogout(Object customParams);
	public static native void payCallBackSuccess(String message);
	public static native void payCallBackFail(String message);
	public static native void exitCallBackOnCustomExit(String message);
	public static native void exitCallBackOnExit(String message);
}
