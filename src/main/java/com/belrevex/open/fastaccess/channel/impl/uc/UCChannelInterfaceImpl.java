/*
 * Connects the channel interface to the UC game SDK. applicationInit stores the callbacks and
 * posts ucSdkInit 100 ms later on a Handler. ucSdkInit registers a logout-notify listener and
 * starts the SDK behind a non-cancelable progress dialog. login runs the SDK login on the UI
 * thread and validates the session id, and pay converts the amount and hands a PaymentInfo to the
 * SDK. isLogging blocks overlapping logins, while isLogged decides whether the lifecycle hooks
 * touch the floating button; both are volatile, so changes made in SDK callbacks are visible to
 * other threads. switchAccount uses the handler created in applicationInit, so that must run
 * first.
 */
package com.belrevex.open.fastaccess.channel.impl.uc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.alibaba.fastjson.JSON;
import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.ChannelInterface;
import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.InitCallback;
import com.belrevex.open.fastaccess.channel.LoginCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.ReturnValue;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;

import java.util.Map;

import org.json.JSONObject;

public class UCChannelInterfaceImpl extends AbstractChannelInterfaceImpl
		implements ChannelInterface {
	/**
	 * Created in applicationInit on the calling thread, which therefore needs a Looper; it delays
	 * SDK init and the re-login in switchAccount.
	 */
	Handler handler;

	/**
	 * Parsed from the channel's extendInfo JSON; it supplies gameId, serverId, cpId, orientation,
	 * login UI style and the debug flag.
	 */
	private UCChannelInfo ucChannelInfo;

	private volatile boolean isLogged = false;
	private volatile boolean isLogging = false;

	public UCChannelInterfaceImpl(BuildPackageInfo buildPackageInfo) {
		super(buildPackageInfo);
		// Keys missing from extendInfo leave fields null; ucSdkInit then only shows warnings.
		ucChannelInfo = JSON.parseObject(buildPackageInfo.getChannelInfo()
				.getExtendInfo(), UCChannelInfo.class);
	}

	@Override
	public void applicationInit(final Context context,
			final InitCallback initCallback, LoginCallback loginCallback,
			PayCallback payCallback) {
		this.loginCallback = loginCallback;
		this.payCallback = payCallback;
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				ucSdkInit(context, initCallback);
			}
		};

		handler = new Handler();

		// 延迟0.1秒后初始化sdk
		handler.postDelayed(runnable, 100);
	}

	@Override
	public void onCreate(Context context) {
		super.onCreate(context);
		// The floating button is recreated and shown only for a logged-in user;
		// onConfigurationChanged and onDestroy use the same gate.
		if (isLogged) {
			ucSdkCreateFloatButton(context);
			ucSdkShowFloatButton(context);
		}
	}

	@Override
	public void onConfigurationChanged(Context context, Configuration config) {
		super.onConfigurationChanged(context, config);
		if (isLogged) {
			ucSdkShowFloatButton(context);
		}
	}

	@Override
	public void onDestroy(Context context) {
		super.onDestroy(context);
		if (isLogged) {
			ucSdkDestroyFloatButton(context);
		}
	}

	private void ucSdkInit(final Context context,
			final InitCallback initCallback) {

		// The dialog is dismissed only inside the initSDK callback.
		final ProgressDialog progressDialog = ProgressDialog.show(context, "",
				"正在初始化", true);
		progressDialog.setCancelable(false);

		// 注册登出通知
		try {
			// Status -11 starts a new login; 0 removes the floating button, clears isLogged and
			// reports onLogout; -2 calls the SDK logout. Other codes are only logged.
			UCGameSDK.defaultSDK().setLogoutNotifyListener(
					new UCCallbackListener<String>() {
						@Override
						public void callback(int statusCode, String msg) {
							String info = "接收到sdk LogoutNotify" + msg + statusCode;
							Log.e("fastaccess", info);
							if (statusCode == -11) {
								login(context, null);
							}
							if (statusCode == 0) {
								ucSdkDestroyFloatButton(context);
								isLogged = false;
								if (loginCallback != null) {
									loginCallback.onLogout(msg);
								}
							}

							if (statusCode == -2) {
								ucSdkLogout();
							}

						}

					});
		} catch (UCCallbackListenerNullException e) {
			Log.e("fastaccess", "UCGameSDK.defaultSDK().setLogoutNotifyListener失败",
					e);
		}

		// 调用sdk初始化
		try {
			GameParamInfo gpi = new GameParamInfo();

			// These checks only warn; init still goes ahead with the null values.
			if (ucChannelInfo.getGameId() == null) {
				Toast.makeText(context, "sdk初始化参数gameId不能为空", Toast.LENGTH_LONG)
						.show();
			}
			if (ucChannelInfo.getServerId() == null) {
				Toast.makeText(context, "sdk初始化参数serverId不能为空", Toast.LENGTH_LONG)
						.show();
			}
			if (ucChannelInfo.getCpId() == null) {
				Toast.makeText(context, "sdk初始化参数cpId不能为空", Toast.LENGTH_LONG)
						.show();
			}

			gpi.setGameId(ucChannelInfo.getGameId());
			gpi.setServerId(ucChannelInfo.getServerId());
			gpi.setCpId(ucChannelInfo.getCpId());
			gpi.setFeatureSwitch(new FeatureSwitch(true, true));
			UCGameSDK.defaultSDK().setOrientation(
					ucChannelInfo.getLandscape() ? UCOrientation.LANDSCAPE
							: UCOrientation.PORTRAIT);
			UCGameSDK.defaultSDK().setLoginUISwitch(
					ucChannelInfo.getStandard() ? UCLoginFaceType.USE_STANDARD
							: UCLoginFaceType.USE_WIDGET);

			// The context must be an Activity. If anything above throws, the exception is only
			// logged and initCallback gets no result.
			UCGameSDK.defaultSDK().initSDK((Activity) context,
					UCLogLevel.DEBUG, ucChannelInfo.isDebug(), gpi,
					new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
							progressDialog.dismiss();
							Log.i("fastaccess", "UCGameSDK初始化接口返回数据 msg:" + msg
									+ ",code:" + code + ",debug:"
									+ ucChannelInfo.isDebug() + "\n");

							// Code 0 is success; any other code is a failure that is shown and
							// reported only when initCallback is non-null, which is not the case
							// for the re-init started by login.
							switch (code) {
							case 0:
								if (initCallback != null) {
									initCallback.onInitSuccess(msg);
								}

								break;
							default:
								if (initCallback != null) {
									String errMsg = "UC SDK初始化失败，请检查参数是否配置正确,"
											+ msg;
									Log.e("fastaccess", errMsg);
									Toast.makeText(context, errMsg,
											Toast.LENGTH_LONG).show();
									initCallback.onInitFail(errMsg);
								}

								break;

							}
						}

					});

		} catch (UCCallbackListenerNullException e) {
			Log.e("fastaccess", "ucsdk init failed", e);
		} catch (Exception e) {
			Log.e("fastaccess", "ucsdk init failed", e);
		}

	}

	@Override
	public void login(final Context context, Object customParam) {
		// isLogging is cleared in the SDK callback for every code, so a new login is only possible
		// after the SDK answers.
		if (!isLogging) {
			isLogging = true;
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {
							@Override
							public void callback(int code, String msg) {
								isLogging = false;

								Log.e("fastaccess", "UCGameSdk登录接口返回数据:code="
										+ code + ",msg=" + msg);

								if (code == 0) {
									// The SDK session id is stored in the inherited sessionId
									// before validateSid runs; isLogged is set only when
									// validation succeeds.
									sessionId = UCGameSDK.defaultSDK()
											.getSid();

									ReturnValue<UserLoginResponse> returnValue = validateSid(context);
									if (returnValue.isSuccess()) {
										isLogged = true;
										// This path needs a non-null loginCallback, as it is
										// called without a check.
										loginCallback.onLoginSuccess(
												returnValue.getValue(), null);
										ucSdkCreateFloatButton(context);
										ucSdkShowFloatButton(context);
									} else {
										loginCallback
												.onLoginFailed(returnValue, null);
									}
								}
								// On -10 the SDK is initialised again with no initCallback; the
								// login is not retried by this code.
								if (code == -10) {
									ucSdkInit(context, null);
								}
							}
						};

						UCGameSDK.defaultSDK().login((Activity) context,
								loginCallbackListener);
					} catch (UCCallbackListenerNullException e) {
						Log.e("fastaccess", "ucsdk login failed", e);
					}
				}
			});
		}
	}

	/**
	 * This helper and the other floating-button helpers post their work to the UI thread, so they
	 * can be called from SDK callbacks; the context must be an Activity.
	 */
	private void ucSdkCreateFloatButton(final Context context) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().createFloatButton(
							(Activity) context,
							new UCCallbackListener<String>() {

								@Override
								public void callback(int statusCode, String data) {
									Log.d("SelectServerActivity`floatButton Callback",
											"statusCode == " + statusCode
													+ "  data == " + data);
								}
							});
				} catch (UCCallbackListenerNullException e) {
					Log.e("fastaccess", "ucSdkCreateFloatButton failed", e);
				} catch (UCFloatButtonCreateException e) {
					Log.e("fastaccess", "ucSdkCreateFloatButton failed", e);
				}
			}
		});
	}

	private void ucSdkDestroyFloatButton(final Context context) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UCGameSDK.defaultSDK().destoryFloatButton((Activity) context);
			}
		});
	}

	/**
	 * Any listener exception from the SDK logout is ignored here.
	 */
	private void ucSdkLogout() {
		try {
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {

		}
	}

	private void ucSdkShowFloatButton(final Context context) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().showFloatButton((Activity) context,
							100.0, 50.0, true);
				} catch (UCCallbackListenerNullException e) {
					Log.e("fastaccess", "ucSdkShowFloatButton failed");
				}
			}
		});
	}

	@Override
	public void pay(Context context, String itemName, Integer amount,
			String callBackInfo) {
		// The amount is in hundredths and becomes a float, for example 650 gives 6.5.
		ucSdkPay((Activity) context, callBackInfo, amount / 100.0f);
	}

	private void ucSdkPay(final Activity activity, String extendInfo,
			float amount) {
		PaymentInfo pInfo = new PaymentInfo();
		// The inherited getCallBackInfo builds the custom info from the debug flag and the
		// caller's callBackInfo.
		pInfo.setCustomInfo(getCallBackInfo(ucChannelInfo.isDebug(),
				extendInfo));
		pInfo.setServerId(ucChannelInfo.getServerId());
		pInfo.setNotifyUrl(buildPackageInfo.getNotifyUrl());
		pInfo.setAmount(amount);

		try {
			UCGameSDK.defaultSDK().pay(activity.getApplicationContext(), pInfo,
					new UCCallbackListener<OrderInfo>() {
						@Override
						public void callback(int statusCode, OrderInfo orderInfo) {
							// -10 only shows a toast; payCallback is not called.
							if (statusCode == -10) {
								Toast.makeText(
										activity,
										"UCSDK没有初始化，请先初始化UCSDK",
										Toast.LENGTH_SHORT).show();
							}
							// Success is reported as "orderId,amount,payWay,payWayName", for
							// example "A1,6.5,3,card".
							if (statusCode == 0 && orderInfo != null) {
								String orderid = orderInfo.getOrderId();

								float orderAmount = orderInfo.getOrderAmount();

								int payWay = orderInfo.getPayWay();

								String payWayName = orderInfo.getPayWayName();

								if (payCallback != null) {
									payCallback.onSuccess(orderid + ","
											+ orderAmount + "," + payWay + ","
											+ payWayName);
								}
							}

							// -500 is reported as "-500,"; any code other than 0 and -500 reaches
							// no payCallback.
							if (statusCode == -500) {
								if (payCallback != null) {
									payCallback.onFail(statusCode + ",");
								}
							}

						}
					});

		} catch (UCCallbackListenerNullException e) {
			Log.e("uc支付", "uc支付失败", e);
		}
	}

	@Override
	public void switchAccount(final Context context) {
		// 登出后延迟0.6秒再重新登录
		logout(context, null);
		// The re-login is posted 600 ms after logout; handler must already exist from
		// applicationInit.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				login(context, null);
			}
		}, 600);

	}

	@Override
	public void logout(Context context, Object customParam) {
		try {
			// isLogged is cleared and the button removal queued before the SDK logout; onLogout is
			// called only if that logout does not throw.
			isLogged = false;
			ucSdkDestroyFloatButton(context);
			UCGameSDK.defaultSDK().logout();
			if (loginCallback != null) {
				loginCallback.onLogout("登出成功");
			}
		} catch (UCCallbackListenerNullException e) {
			Log.e("fastaccess", "UCGameSDK.defaultSDK().logout() 登出失败", e);
		}
	}

	@Override
	public void exit(final Context context, Object customParam,
			final ExitCallback exitCallback) {
		UCGameSDK.defaultSDK().exitSDK((Activity) context,
				new UCCallbackListener<String>() {
					@Override
					public void callback(int code, String msg) {
						// Only code -702 removes the button and reports onExitSuccess; other codes
						// produce no callback.
						if (-702 == code) {
							// 退出游戏
							Log.i("fastaccess", "退出SDK");
							ucSdkDestroyFloatButton(context);
							if (exitCallback != null) {
								exitCallback.onExitSuccess(msg);
							}
						}
					}
				});
	}

	@Override
	protected void setUserExtData0(Context context, Map<String, String> kvs) {

		try {
			// Maps kvs keys to the SDK's field names; with org.json, putting a null value removes
			// the name, so absent keys are left out.
			JSONObject jsonExData = new JSONObject();
			jsonExData.put("roleId", kvs.get("ROLE_ID"));
			jsonExData.put("roleName", kvs.get("ROLE_NAME"));
			jsonExData.put("roleLevel", kvs.get("ROLE_LEVEL"));
			jsonExData.put("zoneId", kvs.get("ZONE_ID"));
			jsonExData.put("zoneName", kvs.get("ZONE_NAME"));
			// Any exception is swallowed, so the success log is written only after
			// submitExtendData returns normally.
			UCGameSDK.defaultSDK().submitExtendData("loginGameRole",
					jsonExData);
			Log.e("UCGameSDK", "提交游戏扩展数据功能调用成功");

		} catch (Exception e) {
		}

	}
}
