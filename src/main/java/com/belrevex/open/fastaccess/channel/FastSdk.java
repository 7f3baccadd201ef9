/*
 * Entry point that resolves the current channel implementation once and hands it out. init stores
 * the singleton and, when a GL runner is given, registers the runner and queues JNI preparation on
 * it. getChannelInterface returns the empty implementation until init has completed.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.belrevex.open.fastaccess.channel.util.APNUtil;
import com.belrevex.open.fastaccess.proxy.HandlerThreadRunner;
import com.belrevex.open.fastaccess.proxy.JniHelper;

public class FastSdk {
	
	private static boolean init=false;
	
	private static ChannelInterface channelInterface;

	public synchronized static void init(Context context) {
		init(context, null);
	}
	
	/**
	 * context must be an Activity when glRunner is given, since it is cast for JniHelper, and for
	 * the settings button of the network dialog.
	 */
	public synchronized static void init(final Context context,HandlerThreadRunner glRunner){
		if(init){
			Log.i("fastaccess", "FASTSD已经初始化，不执行后面的逻辑");
			return ;
		}
		channelInterface=AbstractChannelInterfaceImpl.getCurrentSingleton(context);	
		if(glRunner!=null){
			channelInterface.setGLRunner(glRunner);
			glRunner.runOnThread(new Runnable(){
				@Override
				public void run() {
					JniHelper.prepared((Activity)context,channelInterface);
				}
				
			});
		}

		// This flag is set before the network check, so the channel interface is available even
		// when the no-network dialog is shown.
		init=true;
		if(!checkNetwork(context)){
			return ;
		}
	}
	
	/**
	 * With no network, this shows a dialog whose buttons open system settings or end the process,
	 * and returns false without waiting for the user.
	 */
	private static boolean checkNetwork(final Context context){
		if(!APNUtil.isNetworkAvailable(context)){
			AlertDialog.Builder ab = new AlertDialog.Builder(context);
			ab.setMessage("网络未连接,请设置网络");
			ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					((Activity)context).startActivityForResult(intent, 0);
				}
			});
			ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					System.exit(0);
				}
			});
			ab.show();
			return false;
		}
		return true;
	}
	
	public static ChannelInterface getChannelInterface(){
		ChannelInterface ci;
		if(!init){
			Log.i("fastaccess", "FAST已经未初始化，请先执行FastSdk.init");
			ci=EmptyChannelInterfaceImpl.EMPTY_IMPL;
		}else{
			ci=channelInterface;
		}
		return ci;
	}
	
}
