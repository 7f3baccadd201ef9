/*
 * Reports a login success with the user, a failure with its ReturnValue, and a logout.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 登录回调，由游戏实现并传入applicationInit
 */
public interface LoginCallback {

	void onLoginSuccess(UserLoginResponse userLoginResponse, Object customParams);

	void onLoginFailed(ReturnValue<?> returnValue, Object customParams);

	void onLogout(Object customParams);

}
