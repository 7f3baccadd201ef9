/*
 * Base class for channel adapters that route SDK calls to a channel and check the channel login
 * against an access server. getCurrentSingleton reads channel_config.json from assets, or
 * Constants.defaultJsonConfig if reading fails. It then sets up crash reporting, statistics and
 * the HTTP service, builds the adapter class named in the config by reflection, and caches it
 * behind a proxy. executeMethod runs commands on a runner thread. A subclass fills channelUid,
 * sessionId, nickName and extendInfo, then calls validateSid, whose successful result is stored in
 * userLoginResponse. getServerList, selectServer and getCallBackInfo all read that response, so
 * login must succeed first, and getServerList must run before selectServer.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.util.Strings;
import com.belrevex.open.fastaccess.proxy.HandlerThreadRunner;
import com.belrevex.sdk.common.Constants;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Most channel hooks here are empty defaults for subclasses to override. Lifecycle calls keep
 * currentContext and the activity registry up to date.
 */
public abstract class AbstractChannelInterfaceImpl implements ChannelInterface {

	/**
	 * Updated by onCreate and onResume. The synchronous validateSid falls back to it when passed a
	 * null context.
	 */
	protected Context currentContext;

	/**
	 * Created on the first onCreate. exit and onDestroy do nothing to it while it is still null.
	 */
	private ActivityManager manager = null;

	/**
	 * channelUid, sessionId, nickName and extendInfo are set by subclasses and sent to the login
	 * validation URL; a null is sent as an empty string.
	 */
	protected String channelUid;

	protected String sessionId;

	protected String nickName;

	protected String extendInfo;

	/**
	 * Set only when validateSid succeeds. getServerList, selectServer and getCallBackInfo
	 * dereference it, so it must be non-null before they run.
	 */
	protected UserLoginResponse userLoginResponse;

	private boolean init = false;

	// 内部登录成功回调方法，提供给子类调用
	protected LoginCallback loginCallback;

	protected PayCallback payCallback;

	/**
	 * Holds the proxy, not the raw adapter. It stays null after a failed initialisation, so the
	 * next call tries again.
	 */
	private static ChannelInterface singleton;

	public static final String TAG = "fastaccess";

	/**
	 * Must be set before executeMethod receives any method other than getBalance, since those are
	 * posted to this runner.
	 */
	private HandlerThreadRunner glRunner;

	private String serverId;

	/**
	 * Ids from the last successful getServerList; selectServer accepts only these.
	 */
	private Set<String> serverIds = new HashSet<String>();

	protected BuildPackageInfo buildPackageInfo;

	/**
	 * getCurrentSingleton finds subclasses by this exact signature through
	 * getConstructor(BuildPackageInfo.class), so every adapter needs a public constructor of this
	 * form.
	 */
	public AbstractChannelInterfaceImpl(BuildPackageInfo buildPackageInfo) {
		this.buildPackageInfo = buildPackageInfo;
	}

	@Override
	public void setGLRunner(HandlerThreadRunner runner) {
		glRunner = runner;
	}

	@Override
	public Object executeMethod(final String method, final Object pars1, final Object pars2, final Object pars3, final Object pars4) {
		Object result = null;
		if (method.equals("getBalance")) {
			result = getBalance();
		} else {
			glRunner.runOnThread(new Runnable() {
				@Override
				public void run() {
					if (method.equals("applicationInit")) {
						applicationInit((Context) pars1, (InitCallback) pars2, (LoginCallback) pars3, (PayCallback) pars4);
					} else if (method.equals("login")) {
						// Only the String "true" gives true here; a Boolean.TRUE or null gives
						// false.
						login((Context) pars1, "true".equals(pars2));
					} else if (method.equals("pay")) {
						pay((Context) pars1, (String) pars2, (Integer) pars3, (String) pars4);
					} else if(method.equals("logout")) {
						logout((Context) pars1, pars2);
					} else if(method.equals("exit")) {
					    exit((Context) pars1, pars2, (ExitCallback) pars3);
					} else if(method.equals("switch")) {
					    switchAccount((Context) pars1);
					} else if(method.equals("accountManage")) {
					    accountManage((Context) pars1, pars2);
					}
				}
			});
		}
		return result;
	}

	public void applicationInit(final Context context, InitCallback initCallback, LoginCallback loginCallback, PayCallback payCallback) {
	}

	public void applicationInit(final Context context, InitCallback initCallback, PayCallback payCallback) {
	}

	@Override
	public void login(Context context, Object customParam) {
	}

	@Override
	public void logout(Context context, Object customParam) {
	}

	@Override
	public void accountManage(Context context, Object customParam) {
	}

	@Override
	public void switchAccount(final Context context) {
	}

	@Override
	public boolean hasAccountManage() {
		return false;
	}

	public void applicationDestroy(final Context context) {
	}

	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
	}

	/**
	 * The context is cast to Activity, so it must be one.
	 */
	public void onCreate(Context context) {
		currentContext = context;
		if (manager == null) {
			manager = ActivityManager.getActivityManager(context);
		}
		// The activity is stored in the registry that exit() later uses.
		manager.putActivity((Activity) context);
	}

	public void onDestroy(Context context) {
		if (manager != null) {
			manager.removeActivity((Activity) context);
		}
	}

	public void onPause(Context context) {
		StatisticsUtil.onPause(context);
	}

	public void onRestart(Context context) {
	}

	public void onStart(Context context) {
	}

	public void onResume(Context context) {
		this.currentContext = context;
		StatisticsUtil.onResume(context);
	}

	public void onStop(Context context) {
	}

	public void onConfigurationChanged(Context context, Configuration newConfig) {
	}

	@Override
	public void pay(final Context context, String buyInfo, Integer amount, String extraInfo) {
	}

	@Override
	public void pay(final Context context, String userId, String buyInfo, Integer amount, String extraInfo) {
	}

	/**
	 * Statistics always record the process kill. onExitSuccess and the registry's exit only run
	 * when a callback is given, so a null callback leaves the activities alone.
	 */
	public void exit(final Context context, Object customParam, ExitCallback exitCallback) {
	    StatisticsUtil.onKillProcess(context);
		if (exitCallback != null) {
			exitCallback.onExitSuccess("");
			if (manager != null) {
				manager.exit();
			}
		}
	}

	public void exit() {
		if (manager != null) {
			manager.exit();
		}
	}

	/**
	 * Fills in missing keys in the caller's map before handing it on, so the map must be mutable.
	 * ACTION, ROLE_ID and ROLE_NAME have no default: a missing one becomes "1" with a toast. The
	 * others get the default shown and only a log warning. For example, a map with only ACTION set
	 * reaches setUserExtData0 with ROLE_ID "1", ROLE_LEVEL "1", ZONE_ID "0" and BALANCE "0".
	 */
	public void setUserExtData(final Context context, Map<String, String> userExtData) {
		// 检查输入参数
		Log.i(TAG, "userExtData:" + JSON.toJSONString(userExtData));
		check(context, "ACTION", userExtData);
		check(context, "ROLE_ID", userExtData); // 角色ID
		check(context, "ROLE_NAME", userExtData); // 角色名
		checkIsNumber(context, "ROLE_LEVEL", "1", userExtData); // 角色等级
		check(context, "ZONE_ID", "0", userExtData); // 服务器ID
		check(context, "ZONE_NAME", "1区", userExtData); // 服务器名
		checkIsNumber(context, "BALANCE", "0", userExtData); // 用户余额
		checkIsNumber(context, "VIP", "1", userExtData); // vip等级
		check(context, "PARTY_NAME", "无帮派", userExtData); // 工会名字
		// 调用内部方法
		setUserExtData0(context, userExtData);
	}

	/**
	 * Subclass hook that receives the completed map.
	 */
	protected void setUserExtData0(final Context context, Map<String, String> userExtData) {
	}

	/**
	 * A missing key gets its default with a log warning, through check(). A non-numeric value only
	 * raises a toast and is passed on unchanged.
	 */
	private void checkIsNumber(Context context, String key, String defaultValue, Map<String, String> userExtData) {
		// The default goes in first, so a missing key is tested as its default ("1" or "0"), which
		// always passes.
		check(context, key, defaultValue, userExtData);
		String value = userExtData.get(key);
		if (!isNumeric(value)) {
			Toast.makeText(context, "setUserExtData[" + key + "]必须为数字,当前值为:" + value, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Scans from the last character back and stops at the first non-digit, so "12a" fails at index
	 * 2. Minus signs and decimal points fail, so "-5" and "1.5" are false. Null or empty also
	 * gives false.
	 */
	public boolean isNumeric(String str) {
		if (Strings.isNullOrEmpty(str)) {
			return false;
		}
		for (int i = str.length(); --i >= 0;) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	private void check(Context context, String key, Map<String, String> userExtData) {
		check(context, key, null, userExtData);
	}

	private void check(Context context, String key, String defaultValue, Map<String, String> userExtData) {
		// Only a null value counts as missing; an empty string is kept as it is.
		if (userExtData.get(key) == null) {
			String msg = "setUserExtData[" + key + "]不能为空";
			if (defaultValue == null) {
				userExtData.put(key, "1");
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			} else {
				Log.w(TAG, msg);
				userExtData.put(key, defaultValue);
			}
		}
	}

	/**
	 * Blocking version: it makes the network request on the calling thread. Any exception,
	 * including parse errors, becomes a SYSTEM_ERROR result carrying the exception message, so
	 * this method does not throw.
	 */
	protected ReturnValue<UserLoginResponse> validateSid(Context context) {
		ReturnValue<UserLoginResponse> returnValue;
		try {
			if (context == null) {
				context = getCurrentContext();
			}
			// The query parameters are added straight after the configured URL, starting with '&'.
			// Only nickName is URL-encoded; channelUid, sessionId and extendInfo are added as they
			// are.
			String url = buildPackageInfo.getLoginValidateUrl()
					+ String.format("&channelUid=%s&sessionId=%s&nickName=%s", getChannelUid(), getSessionId(), getNickName()) + getExtendInfo();
			Log.i(TAG, "validateSid请求url:" + url);
			String result = AccessHttpService.doGet(url);
			Log.i(TAG, "validateSid响应:" + result);
			// The first parse reads only the code and success flag. The "value" field is read
			// again as a UserLoginResponse, because the generic parse does not know its type.
			returnValue = JSON.parseObject(result, ReturnValue.class);
			if (returnValue.isSuccess()) {
				UserLoginResponse userLoginResponse = JSON.parseObject(result).getObject("value", UserLoginResponse.class);
				this.userLoginResponse = userLoginResponse;
				returnValue.setValue(userLoginResponse);
				// 设置用户id
				BuglyUtil.setUserId("" + userLoginResponse.getUid());

				// 注册信鸽
				PushUtil.registerPush(context, "" + userLoginResponse.getUid(), "" + buildPackageInfo.getProductId());

				// 上报服务标签token
				String token = PushUtil.getToken(context);
				// Without a push token the tag report is skipped, but login still counts as
				// successful.
				if (token != null) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("productId", "" + buildPackageInfo.getProductId());
					params.put("accessToken", userLoginResponse.getAccessToken());
					params.put("uid", "" + userLoginResponse.getUid());
					params.put("channelUid", userLoginResponse.getChannelUid());
					params.put("channel", userLoginResponse.getChannel());
					params.put("token", token);
					String xgPushResult = AccessHttpService.doGet(buildPackageInfo.getAccessOpenApiUrl() + "/test/xgPushSetTag.hl", params, null);
					Log.i(TAG, "xgPushSetTag响应:" + xgPushResult);
				}
			}
			String channel = buildPackageInfo.getChannelInfo().getChannel();
			// Checked on every path, so this toast shows whenever the server returns this code,
			// whatever isSuccess reported.
			if ("USER_VALIDATE_FAILED".equalsIgnoreCase(returnValue.getCode())) {
				Toast.makeText(context, channel + "渠道验失败，请稍候再试!", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.i(TAG, "validateSid失败", e);
			returnValue = new ReturnValue<UserLoginResponse>();
			returnValue.setCode("SYSTEM_ERROR");
			returnValue.setGroup("SYSTEM_ERROR");
			returnValue.setDesc(e.getMessage());
		}
		return returnValue;
	}

	/**
	 * The context must be an Activity, because results are posted with runOnUiThread. The dialog
	 * cannot be cancelled by the user and is dismissed on the UI thread on every path. If an
	 * exception is thrown, failed() gets a SYSTEM_ERROR result.
	 */
	protected void validateSid(final Context context, final IResponse iResponse) {
		// 创建进度框
		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("请稍后");
		progressDialog.setTitle("数据请求中");

		progressDialog.show();

		try {
			// The request runs on a new thread; every result goes back to the UI thread through
			// the Activity.
			new Thread() {
				@Override
				public void run() {
					try {

						String url = buildPackageInfo.getLoginValidateUrl()
								+ String.format("&channelUid=%s&sessionId=%s&nickName=%s", getChannelUid(), getSessionId(), getNickName())
								+ getExtendInfo();
						Log.i(TAG, "validateSid请求url:" + url);
						String result = AccessHttpService.doGet(url);
						Log.i(TAG, "validateSid响应:" + result);
						final ReturnValue<UserLoginResponse> returnValue = JSON.parseObject(result, ReturnValue.class);
						if (returnValue.isSuccess()) {
							// Stored on the outer instance before the callback runs, so
							// getServerList and similar calls work inside the callback.
							UserLoginResponse userLoginResponse = JSON.parseObject(result).getObject("value", UserLoginResponse.class);
							AbstractChannelInterfaceImpl.this.userLoginResponse = userLoginResponse;
							returnValue.setValue(userLoginResponse);
							// 进度框取消
							((Activity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// 注册信鸽
									PushUtil.registerPush(context, "" + userLoginResponse.getUid(), "" + buildPackageInfo.getProductId());

									// 上报服务标签token
									String token = PushUtil.getToken(context);
									if (token != null) {
										final Map<String, String> params = new HashMap<String, String>();
										params.put("productId", "" + buildPackageInfo.getProductId());
										params.put("accessToken", userLoginResponse.getAccessToken());
										params.put("uid", "" + userLoginResponse.getUid());
										params.put("channelUid", userLoginResponse.getChannelUid());
										params.put("channel", userLoginResponse.getChannel());
										params.put("token", token);
										new Thread() {
											@Override
											public void run() {
												String xgPushResult = AccessHttpService.doGet( //
														buildPackageInfo.getAccessOpenApiUrl() + "/test/xgPushSetTag.hl", params, null);
												Log.i(TAG, "xgPushSetTag响应:" + xgPushResult);
											}
										}.start();
									}
									// The dialog is dismissed before callback, so a callback that
									// opens new UI is not covered by it.
									progressDialog.dismiss();
									iResponse.callback(returnValue);
								}
							});
						} else {
							// 进度框取消
							((Activity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									String channel = buildPackageInfo.getChannelInfo().getChannel();
									if ("USER_VALIDATE_FAILED".equalsIgnoreCase(returnValue.getCode())) {
										Toast.makeText(context, channel + "渠道验失败，请稍候再试!", Toast.LENGTH_SHORT).show();
									}
									progressDialog.dismiss();
									iResponse.failed(returnValue);
								}
							});
						}

					} catch (Exception e) {
						Log.e(TAG, "validateSid exception", e);
						final ReturnValue<UserLoginResponse> returnValue = new ReturnValue<UserLoginResponse>();
						returnValue.setCode("SYSTEM_ERROR");
						returnValue.setGroup("SYSTEM_ERROR");
						returnValue.setDesc(e.getMessage());
						// 进度框取消
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Checked first because an exception may have been thrown after
								// the dialog was already dismissed.
								if (progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								iResponse.failed(returnValue);
							}
						});
					}
				}
			}.start();
		} catch (Exception e) {
			Log.i(TAG, "validateSid失败", e);
			ReturnValue<UserLoginResponse> returnValue = new ReturnValue<UserLoginResponse>();
			returnValue.setCode("SYSTEM_ERROR");
			returnValue.setGroup("SYSTEM_ERROR");
			returnValue.setDesc(e.getMessage());
		}
	}

	private String getChannelUid() {
		return channelUid == null ? "" : channelUid;
	}

	private String getExtendInfo() {
		return extendInfo == null ? "" : extendInfo;
	}

	/**
	 * Encoded as UTF-8 for the URL, so "Tom Li" becomes "Tom+Li". If UTF-8 is reported as
	 * unsupported, the platform default encoding is used instead.
	 */
	private String getNickName() {
		String temp;
		if (this.nickName == null) {
			temp = "";
		} else {
			try {
				temp = URLEncoder.encode(nickName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				temp = URLEncoder.encode(nickName);
			}
		}
		return temp;
	}

	private String getSessionId() {
		return sessionId == null ? "" : sessionId;
	}

	/**
	 * Synchronized, so only the first successful call does the setup. Later calls return the
	 * cached proxy and ignore their context. The config lines are joined with no separator, which
	 * is harmless for JSON.
	 */
	public static synchronized ChannelInterface getCurrentSingleton(Context context) {
		if (singleton != null) {
			return singleton;
		}
		// 读取配置文件
		String jsonStr;
		try {
			// 读取assets目录下文件
			AssetManager am = context.getAssets();
			InputStream is = am.open("channel_config.json");
			BufferedReader in = new BufferedReader(new InputStreamReader(is, "utf-8"));
			StringBuilder sb = new StringBuilder();
			try {
				for (String temp; (temp = in.readLine()) != null;) {
					sb.append(temp);
				}
			} finally {
				in.close();
			}
			jsonStr = sb.toString();
		} catch (Exception e) {
			// Any read failure, including a missing asset, falls back to the built-in config
			// instead of failing.
			jsonStr = Constants.defaultJsonConfig;
		}
		try {
			BuildPackageInfo info = JSON.parseObject(jsonStr, BuildPackageInfo.class);
			// 初始化崩溃信息采集框架
			BuglyUtil.initCrashReport(context, info.getChannelInfo().getChannel() + "_" + info.getProductId(), "YOUR_BUGLY_APP_ID");

			// 设置统计信息
			StatisticsUtil.setAppKey(info.getStatisticParas());
			StatisticsUtil.setChannel(info.getChannelInfo().getChannel());
			// 统计应用启动数据
			StatisticsUtil.onCreate(context);

			// The configured class must implement ChannelInterface and have the BuildPackageInfo
			// constructor. Any reflection or parse error becomes a RuntimeException.
			Class<?> clazz = Class.forName(info.getChannelInterfaceImplClassName());
			Constructor<?> cons = clazz.getConstructor(BuildPackageInfo.class);
			ChannelInterface channel = (ChannelInterface) cons.newInstance(info);
			logChannelInfo(info);
			Log.i(TAG, "初始化hoolai sdk,读取channel_config.json成功");
			AccessHttpService.init(context, info, 20000, 3000, 3);

			singleton = new CommonInterfaceProxy<ChannelInterface>(channel, context, null).getProxy();
			return singleton;
		} catch (Exception ex) {
			Log.e(TAG, "初始化hoolai sdk失败,读取或者解析channel_config.json出错", ex);
			throw new RuntimeException("getCurrentSingleton failed", ex);
		}
	}

	private static void logChannelInfo(BuildPackageInfo buildPackage) {
		ChannelInfo channelInfo = buildPackage.getChannelInfo();
		Log.i(TAG, "BuildPackageInfo buildPackageId:" + buildPackage.getBuildPackageId());
		Log.i(TAG, "BuildPackageInfo channelId:" + channelInfo.getId());
		Log.i(TAG, "BuildPackageInfo channel:" + channelInfo.getChannel());
		Log.i(TAG, "BuildPackageInfo productId:" + channelInfo.getProductId());
		Log.i(TAG, "BuildPackageInfo package:" + channelInfo.getPackageName());
		Log.i(TAG, "BuildPackageInfo name:" + channelInfo.getChannelName());
		Log.i(TAG, "BuildPackageInfo developerUid:" + buildPackage.getDeveloperUid());
		Log.i(TAG, "BuildPackageInfo version:" + buildPackage.getVersion());
		// The channel extendInfo is treated as a JSON object string. A null parse result skips the
		// per-key logging.
		JSONObject eInfo = JSON.parseObject(channelInfo.getExtendInfo());
		if (eInfo != null) {
			for (String key : eInfo.keySet()) {
				String value = eInfo.getString(key);
				Log.i(TAG, "BuildPackageInfo " + key + ":" + value);
			}
		}
	}

	@Override
	public ChannelInfo getChannelInfo() {
		return buildPackageInfo.getChannelInfo();
	}

	public boolean isInit() {
		return this.init;
	}

	/**
	 * The flag is set here only and never cleared.
	 */
	public void initSuccess() {
		this.init = true;
	}

	@Override
	public final Context getCurrentContext() {
		return this.currentContext;
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	/**
	 * Null until selectServer succeeds, and getCallBackInfo then writes "null" into that field.
	 */
	protected String getServerId() {
		return serverId;
	}

	@Override
	public ServerInfos getServerList(Context context, String version) {
		ServerInfos serverInfos = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("accessToken", userLoginResponse.getAccessToken());
		params.put("uid", "" + userLoginResponse.getUid());
		params.put("channelUid", userLoginResponse.getChannelUid());
		params.put("channel", userLoginResponse.getChannel());
		params.put("productId", "" + buildPackageInfo.getProductId());
		params.put("version", version);
		String result = AccessHttpService.doGet(buildPackageInfo.getAccessOpenApiUrl() + "/server/getServerList.hl", params, null);
		Log.d(TAG, "ServerList: " + result);
		ReturnValue<Map<String, List<JSONObject>>> serverList = JSON.parseObject(result, ReturnValue.class);
		if (serverList.isSuccess()) {
			Map<String, List<JSONObject>> serversListMap = JSON.parseObject(result).getObject("value", Map.class);
			serverInfos = new ServerInfos(serversListMap.get("userServerList"), serversListMap.get("serverList"));

			serverIds.clear();
			for (ServerInfo ss : serverInfos.getServerList()) {
				serverIds.add(ss.getServerId());
			}
		} else {
			Toast.makeText(context, serverList.getDesc(), Toast.LENGTH_LONG).show();
		}
		return serverInfos;
	}

	@Override
	public boolean selectServer(Context context, final String serverId) {
		// Rejects ids not seen in the last fetched list, including every id before the first
		// getServerList.
		if (!serverIds.contains(serverId)) {
			Toast.makeText(context, "服务器ID不对，请先获取服务器列表！", Toast.LENGTH_LONG).show();
			return false;
		} else {
			// The id is stored, and true returned, before the background report runs; the report's
			// response is ignored.
			this.serverId = serverId;
			new Thread() {
				@Override
				public void run() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("accessToken", userLoginResponse.getAccessToken());
					params.put("uid", "" + userLoginResponse.getUid());
					params.put("channelUid", userLoginResponse.getChannelUid());
					params.put("channel", userLoginResponse.getChannel());
					params.put("productId", "" + buildPackageInfo.getProductId());
					params.put("serverId", serverId);
					AccessHttpService.doGet(buildPackageInfo.getAccessOpenApiUrl() + "/server/selectServer.hl", params, null);
				}
			}.start();
			return true;
		}
	}

	protected String getCallBackInfo(String callBackInfo) {
		// The fields are joined with '|'. With uid 1001, channel id 7, server "s1" and
		// callBackInfo "x" this gives "1001|7|null|s1|||x".
		return userLoginResponse.getUid() + "|" + buildPackageInfo.getChannelInfo().getId() + "|null|" + getServerId() + "|||" + callBackInfo;
	}

	protected String getCallBackInfo(String notLoginUid, String callBackInfo) {
		// Same layout, with notLoginUid in the third field: "1001|7|u9|s1|||x".
		return userLoginResponse.getUid() + "|" + buildPackageInfo.getChannelInfo().getId() + "|" + notLoginUid + "|" + getServerId() + "|||" + callBackInfo;
	}

	protected String getCallBackInfo(Boolean test, String callBackInfo) {
		// Adds an extra field after the server id: with test true the result is
		// "1001|7|null|s1|true|||x", one more field than the other forms.
		return userLoginResponse.getUid() + "|" + buildPackageInfo.getChannelInfo().getId() + "|null|" + getServerId() + "|" + test + "|||"
				+ callBackInfo;
	}

    @Override
    public int getBalance() {
        return 0;
    }

}
