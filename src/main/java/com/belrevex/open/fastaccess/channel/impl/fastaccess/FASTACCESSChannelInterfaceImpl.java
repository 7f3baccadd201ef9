/*
 * Runs login and payment against the access and charge open APIs without a vendor SDK.
 * applicationInit checks that the server answers through getServerTime, and only when it does are
 * the login and pay callbacks stored. login opens FastAccessLoginActivity for result with request
 * code 1, and onActivityResult parses the returned JSON, saves the credentials, registers push and
 * reports to loginCallback. pay does a blocking GET for order data and opens
 * FastAccessNotifyActivity with it. The preferences handle sp is assigned in applicationInit, so
 * logout, switchAccount and onActivityResult need init to have run first.
 */
package com.belrevex.open.fastaccess.channel.impl.fastaccess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.AccessHttpService;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.ChannelInterface;
import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.InitCallback;
import com.belrevex.open.fastaccess.channel.LoginCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.PushUtil;
import com.belrevex.open.fastaccess.channel.ReturnValue;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.sdk.activity.FastAccessLoginActivity;
import com.belrevex.sdk.activity.FastAccessNotifyActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class FASTACCESSChannelInterfaceImpl extends AbstractChannelInterfaceImpl
		implements ChannelInterface {
	/**
	 * Stops a second login activity from opening while one is pending; it is set in login and
	 * cleared only when onActivityResult receives request code 1, so a result with any other code
	 * leaves later login calls ignored.
	 */
	private boolean isLoggingIn = false;

	public BuildPackageInfo getBuildPackageInfo() {
		return buildPackageInfo;
	}

	/**
	 * Reassigned by the constructor, so it holds the most recently created instance.
	 */
	public static FASTACCESSChannelInterfaceImpl instance = null;

	/**
	 * Keys in the "demoUserInfo" preferences file; SP_LOGIN_TYPE is written as 1 after a
	 * successful login and is the only key that processSharedPreferencesClear removes, so the
	 * stored username and password stay after logout.
	 */
	public static final String SP_LOGIN_TYPE = "demoType";
	public static final String SP_LOGIN_UN_KEY = "demoUserName";
	public static final String SP_LOGIN_PWD_KEY = "demoPassword";

	private SharedPreferences sp;

	public FASTACCESSChannelInterfaceImpl(BuildPackageInfo buildPackageInfo) {
		super(buildPackageInfo);
		instance = this;
	}

	@Override
	public void applicationInit(Context context, InitCallback initCallback,
			LoginCallback loginCallback, PayCallback payCallback) {

		// Assigned before the server check so that sp exists even when init then fails.
		sp = context.getSharedPreferences("demoUserInfo",
				Context.MODE_PRIVATE);
		// The check runs synchronously on the caller's thread; on failure the callbacks are not
		// stored, so earlier values, or null, remain in loginCallback and payCallback.
		if (!AccessHttpService.getServerTime(getBuildPackageInfo()
				.getChargeOpenApiUrl())) {
			Toast.makeText(context, "请求超时，请稍后再试！", Toast.LENGTH_LONG).show();
			initCallback.onInitFail("请求超时，请稍后再试！");
		} else {
			this.loginCallback = loginCallback;
			this.payCallback = payCallback;

			initCallback.onInitSuccess(null);

		}
	}

	@Override
	public void applicationInit(Context context, InitCallback initCallback,
			PayCallback payCallback) {
		// Passes a null loginCallback, so login results are stored but never reported, because
		// onActivityResult checks for null.
		applicationInit(context, initCallback, null, payCallback);
	}

	@Override
	public void login(Context context, Object customParams) {
		Log.d("fastaccess", "login customParams="
				+ (customParams == null ? null : customParams.toString()));
		// While a login is pending, further calls are dropped without any callback.
		if (!isLoggingIn) {
			isLoggingIn = true;
			Bundle bundle = new Bundle();
			bundle.putString("url", buildPackageInfo.getAccessOpenApiUrl()
					+ "/login/login.hl");
			// String concatenation turns the Integer into text; a null id becomes "null".
			bundle.putString("productId", ""
					+ buildPackageInfo.getChannelInfo().getProductId());
			// The context must be an Activity; request code 1 is the value onActivityResult
			// matches.
			Intent in = new Intent(context, FastAccessLoginActivity.class);
			in.putExtras(bundle);
			((Activity) context).startActivityForResult(in, 1);
		}
	}

	@Override
	public void pay(Context context, String itemName, Integer amount,
			String callBackInfo) {
		// A null userId makes the other overload build the callback from the logged-in user's uid.
		pay(context, null, itemName, amount, callBackInfo);

	}

	@Override
	public void pay(Context context, String userId, String itemName,
			Integer amount, String callBackInfo) {
		Log.d("fastaccess", "测试充值传入参数：userId=" + userId + ",itemName="
				+ itemName + ",callBackInfo=" + callBackInfo + ",amount="
				+ amount);

		String baseUrl = buildPackageInfo.getChargeOpenApiUrl();

		String callBackParam;
		// Without userId the format is uid|channelId|||info, for example "42|7|||abc"; with userId
		// it is "0|7|u1|||abc". The null branch needs userLoginResponse from an earlier successful
		// login.
		if (userId == null) {
			callBackParam = userLoginResponse.getUid() + "|"
					+ buildPackageInfo.getChannelInfo().getId() + "|||"
					+ callBackInfo;
		} else {
			callBackParam = "0|"
					+ buildPackageInfo.getChannelInfo().getId() + "|" + userId
					+ "|||" + callBackInfo;
		}

		Integer productId = buildPackageInfo.getChannelInfo().getProductId();

		// Only itemName and callBackParam are URL-encoded; productId and amount are appended as
		// plain text.
		String orderInfoUrl = baseUrl + "/validate_belrevex.hl?productId="
				+ productId + "&amount=" + amount + "&itemName=" + encode(itemName)
				+ "&callBackInfo=" + encode(callBackParam);
		Log.d("fastaccess", "充值获取订单信息URL：" + orderInfoUrl);

		String value = AccessHttpService.doGet(orderInfoUrl);
		// A null reply or a "failed to connect to" prefix counts as a connection failure: a toast
		// is shown and payCallback is not called.
		if (value == null || value.startsWith("failed to connect to")) {
			Toast.makeText(context, "请求超时，请稍后再试！", Toast.LENGTH_LONG).show();
		} else {
			if (value.startsWith("ok")) {
				// A reply such as "ok||xyz" splits on the literal "||" into ["ok","xyz"], so
				// strs[1] is "xyz"; this needs at least one "||" after "ok".
				String[] strs = value.split("\\|\\|");

				Intent intent = new Intent(context,
						FastAccessNotifyActivity.class);
				intent.putExtra("data", strs[1]);
				((Activity) context).startActivity(intent);
				// The callback receives the whole raw reply, including the "ok" prefix.
				payCallback.onSuccess(value);

			} else {
				payCallback.onFail(value);
				Toast.makeText(context, "失败！", Toast.LENGTH_LONG).show();
			}
		}

	}

	@Override
	public void logout(Context context, Object customParam) {
		// Removes only the login type, then notifies loginCallback if one was set.
		processSharedPreferencesClear();
		if (loginCallback != null) {
			loginCallback.onLogout("登出SDK");
		}
	}

	@Override
	public void exit(Context context, Object customParam,
			ExitCallback exitCallback) {
		Log.i("fastaccess", "退出SDK");
		// Always takes the custom-exit path and never reports exit success.
		exitCallback.onCustomExit("自定义提出代码");
	}

	@Override
	public void onActivityResult(Context context, int requestCode,
			int resultCode, Intent intent) {
		super.onActivityResult(context, requestCode, resultCode, intent);
		Log.d("fastaccess", "requestCode=" + requestCode);
		// isLoggingIn is cleared for any result code, so a cancelled login activity lets login be
		// called again.
		if (requestCode == 1) {
			isLoggingIn = false;
			if (resultCode == Activity.RESULT_OK) {
				// 返回一个值,data里面封装数据
				String value = intent.getStringExtra("value");
				// The first parse uses the raw ReturnValue class and serves only for the success
				// flag and desc; the nested "value" is read again with an explicit type below.
				ReturnValue<UserLoginResponse> returnValue = JSON.parseObject(
						value, ReturnValue.class);
				if (returnValue.isSuccess()) {
					// Saves the passport and password extras returned by the login activity, with
					// login type 1.
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt(SP_LOGIN_TYPE, 1);
					editor.putString(SP_LOGIN_UN_KEY,
							intent.getStringExtra("passport"));
					editor.putString(SP_LOGIN_PWD_KEY,
							intent.getStringExtra("password"));
					editor.commit();

					UserLoginResponse res = JSON.parseObject(value).getObject(
							"value", UserLoginResponse.class);
					this.userLoginResponse = res;

					PushUtil.registerPush(context, "" + res.getUid(),
							"" + buildPackageInfo.getProductId());
					
					// Tags are sent to the server only when push has produced a token; the reply
					// is only logged.
					String token = PushUtil.getToken(context);
					if (token != null) {
						Map<String, String> params = new HashMap<String, String>();
						params.put("productId", "" + buildPackageInfo.getProductId());
						params.put("accessToken", res.getAccessToken());
						params.put("uid", res.getUid() + "");
						params.put("channelUid", res.getChannelUid());
						params.put("channel", res.getChannel());
						params.put("token", token);
						String pushResponse = AccessHttpService.doGet(buildPackageInfo.getAccessOpenApiUrl()
								+ "/test/xgPushSetTag.hl", params, null);
						Log.i("fastaccess","xgPushSetTag响应:"+pushResponse);
					}

					if (loginCallback != null) {
						loginCallback.onLoginSuccess(res, null);
					}
				} else {
					// On failure the stored login type is cleared, and the server's desc is shown
					// as a toast and passed on.
					processSharedPreferencesClear();
					Toast.makeText(context, returnValue.getDesc(),
							Toast.LENGTH_LONG).show();
					if (loginCallback != null) {
						loginCallback.onLoginFailed(returnValue, null);
					}
				}
			}
		}
	}

	/**
	 * Tries UTF-8 first; because Java requires UTF-8 support, the deprecated platform-default
	 * overload in the catch is a fallback only.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return URLEncoder.encode(value);
		}
	}

	private void processSharedPreferencesClear() {
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(SP_LOGIN_TYPE);
		editor.commit();
	}

	@Override
	public void switchAccount(Context context) {
		// Logout and login run at once; login does nothing while an earlier login activity is
		// still pending.
		logout(context, null);
		login(context, null);
	}

	/**
	 * Returns null until applicationInit has run.
	 */
	public SharedPreferences getSharedPreferences() {
		return sp;
	}

}
