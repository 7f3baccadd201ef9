package com.belrevex.open.fastaccess.channel;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.belrevex.open.fastaccess.proxy.HandlerThreadRunner;

import java.util.Map;

public interface ChannelInterface {
	/**
	 * 应用初始化时调用
	 * @param activity
	 * @param callback
	 * @param payCallback
	 */
	public void applicationInit(Context activity, InitCallback callback,PayCallback payCallback);
	
	/**
	 * 应用初始化时调用
	 * @param activity
	 * @param callback
	 * @param loginCallback
	 * @param payCallback
	 */
	public void applicationInit(Context activity, InitCallback callback,LoginCallback loginCallback,PayCallback payCallback);
	
	/**
	 * 应用销毁时调用
	 */
	public void applicationDestroy(Context activity);
	

	/**
	 * 登陆
	 * @param activity
	 * @param extraParas
	 */
	public void login(Context activity,Object extraParas);
	
	/**
	 * 登出
	 * @param activity
	 * @param extraParas
	 */
	public void logout(Context activity,Object extraParas);
	
	/**
	 * 支付
	 * @param activity
	 * @param orderId
	 * @param amount
	 * @param body
	 */
	public void pay(Context activity, String orderId, Integer amount,String body);
	
	/**
	 * 支付
	 * @param activity
	 * @param serverId 服务器ID
	 * @param roleId 角色ID
	 * @param amount
	 * @param body
	 */
	public void pay(Context activity,String serverId,String roleId,Integer amount,String body);
	
	/**
	 * 账号管理
	 * @param activity
	 * @param extraParas
	 */
	public void accountManage(Context activity,Object extraParas);
	
	/**
	 * 退出
	 */
	public void exit();
	
	/**
	 * 退出(一些渠道会有退出框,所以需要activity)
	 * @param activity
	 * @param callback
	 * @param extraParas
	 */
	public void exit(Context activity,Object extraParas,ExitCallback callback);

	/**
	 * 切换账号
	 */
	public void switchAccount(Context activity);
	
	
	
	/**
	 * 是否有账号管理
	 * @return
	 */
	public boolean hasAccountManage();
	
	/**
	 * 上传用户扩展数据
	 * @param activity
	 * @param dataMap
	 */
	public void setUserExtData(Context activity,Map<String,String> dataMap);
	
	public void onStop(Context activity);
	
	public void onStart(Context activity);
	
	public void onRestart(Context activity);
	
	public void onDestroy(Context activity);
	
	public void onPause(Context activity);
	
	public void onResume(Context activity);
	
	public void onCreate(Context activity);
	
	public void onNewIntent(Intent intent);
	
	/**
	 * 获取平台币数量
	 */
	public int getBalance();
	
	public void onActivityResult(Context activity, int requestCode, int resultCode, Intent data);
	
	public void onConfigurationChanged(Context activity, Configuration paramConfiguration);
	
	public ServerInfos getServerList(Context activity,String version);
	
	public boolean selectServer(Context activity,String serverId);
	
	public void setGLRunner(HandlerThreadRunner runner);

	public ChannelInfo getChannelInfo();
	
	public Context getCurrentContext();
	
	public Object executeMethod(String methodName,Object paramFirst,Object paramSecond,Object paramThird,Object paramFourth);

}
