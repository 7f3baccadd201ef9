package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in of the UC game SDK, a sign-in and billing service that no registry serves. It keeps
 * its state in memory and answers at once: calls before initSDK answer -10, initSDK answers 0
 * when gameId and cpId are set, login issues a new session id, pay answers unpaid (-500) unless
 * a test's own call to setUserPays(true) said otherwise, exitSDK answers -702 (exit confirmed).
 */
public class UCGameSDK {

	private static final UCGameSDK SDK = new UCGameSDK();

	private boolean initialised;
	private boolean userPays;
	private int sessionCount;
	private int orderCount;
	private String sid;
	private boolean floatButtonCreated;
	private boolean floatButtonShown;
	private UCCallbackListener<String> logoutListener;
	private UCOrientation orientation;
	private UCLoginFaceType loginFaceType;
	private PaymentInfo lastPayment;
	private final Map<String, JSONObject> extendData = new HashMap<String, JSONObject>();

	public static UCGameSDK defaultSDK() {
		return SDK;
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		logoutListener = checked(listener);
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	public void setLoginUISwitch(UCLoginFaceType loginFaceType) {
		this.loginFaceType = loginFaceType;
	}

	public void initSDK(Activity activity, UCLogLevel logLevel, boolean debug, GameParamInfo info, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		checked(listener);
		initialised = info.getGameId() != null && info.getCpId() != null;
		if (initialised) {
			listener.callback(0, "初始化成功");
		} else {
			listener.callback(-100, "gameId或cpId未设置");
		}
	}

	/**
	 * Shows no page here; the real SDK answers only after the player uses its login screen.
	 */
	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		checked(listener);
		if (!initialised) {
			listener.callback(-10, "未初始化");
			return;
		}
		sid = "uc-sid-" + (++sessionCount);
		listener.callback(0, "登录成功");
	}

	public String getSid() {
		return sid;
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		checked(listener);
		if (sid == null) {
			throw new UCFloatButtonCreateException("not logged in");
		}
		floatButtonCreated = true;
	}

	/**
	 * Ignores x and y and draws nothing; the real SDK places its float button by them.
	 */
	public void showFloatButton(Activity activity, double x, double y, boolean visible) throws UCCallbackListenerNullException {
		floatButtonShown = floatButtonCreated && visible;
	}

	public void destoryFloatButton(Activity activity) {
		floatButtonCreated = false;
		floatButtonShown = false;
	}

	public boolean isFloatButtonShown() {
		return floatButtonShown;
	}

	public void logout() throws UCCallbackListenerNullException {
		checked(logoutListener);
		sid = null;
	}

	/** Only a test's own call makes the user pay; the default answer is unpaid. */
	public void setUserPays(boolean userPays) {
		this.userPays = userPays;
	}

	/**
	 * Shows no page here; the real SDK answers after the player leaves its payment screen.
	 */
	public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener) throws UCCallbackListenerNullException {
		checked(listener);
		lastPayment = info;
		if (!initialised) {
			listener.callback(-10, null);
		} else if (!userPays) {
			listener.callback(-500, null);
		} else {
			listener.callback(0, new OrderInfo("uc-order-" + (++orderCount), info.getAmount(), 1, "stand-in"));
		}
	}

	public PaymentInfo getLastPayment() {
		return lastPayment;
	}

	/**
	 * Answers at once; the real SDK first asks the player on its own exit page.
	 */
	public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
		listener.callback(-702, "退出游戏");
	}

	public void submitExtendData(String type, JSONObject data) {
		extendData.put(type, data);
	}

	public JSONObject getExtendData(String type) {
		return extendData.get(type);
	}

	private static <T> UCCallbackListener<T> checked(UCCallbackListener<T> listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException("listener is null");
		}
		return listener;
	}

}
