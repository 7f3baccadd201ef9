/*
 * Records each callback as a short text entry in arrival order and keeps the current user between
 * login and logout, so a test can compare the whole sequence.
 */
package com.belrevex.example;

import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.InitCallback;
import com.belrevex.open.fastaccess.channel.LoginCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.ReturnValue;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The example game's callbacks: each one notes what the SDK told the game. */
public class GameCallbacks implements InitCallback, LoginCallback, PayCallback, ExitCallback {

	/**
	 * Copy-on-write, so entries added on a callback thread can be read and sublisted by the test
	 * thread without locking.
	 */
	public final List<String> events = new CopyOnWriteArrayList<String>();

	/**
	 * Volatile for the same cross-thread reads; set on login success and cleared on logout.
	 */
	public volatile UserLoginResponse user;

	public void onInitSuccess(String message) {
		events.add("initSuccess");
	}

	public void onInitFail(String message) {
		events.add("initFail:" + message);
	}

	public void onLoginSuccess(UserLoginResponse userLoginResponse, Object customParams) {
		user = userLoginResponse;
		// Example: uid 42 records "loginSuccess:42", and a null uid records "loginSuccess:null".
		events.add("loginSuccess:" + userLoginResponse.getUid());
	}

	public void onLoginFailed(ReturnValue<?> returnValue, Object customParams) {
		events.add("loginFailed:" + returnValue.getCode());
	}

	public void onLogout(Object customParams) {
		user = null;
		events.add("logout");
	}

	public void onSuccess(String message) {
		events.add("paySuccess:" + message);
	}

	public void onFail(String message) {
		events.add("payFail:" + message);
	}

	public void onExitSuccess(String message) {
		events.add("exitSuccess");
	}

	public void onCustomExit(String message) {
		events.add("customExit");
	}

}
