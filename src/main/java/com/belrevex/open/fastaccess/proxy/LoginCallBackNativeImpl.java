/*
 * Adapts channel login callbacks to the native layer: logout passes its parameters straight
 * through, a failure sends only the description, and a success repackages the login response into
 * a User.
 */
package com.belrevex.open.fastaccess.proxy;

import com.belrevex.open.fastaccess.channel.LoginCallback;
import com.belrevex.open.fastaccess.channel.ReturnValue;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;

public class LoginCallBackNativeImpl implements LoginCallback
{

	@Override
	public void onLogout(Object customParams) {
		JniHelper.onLogout(customParams);
	}

	@Override
	public void onLoginFailed(ReturnValue<?> returnValue, Object customParams) {
		// A null customParams becomes an empty string and any other value its toString(), so
		// native code gets a String here instead of the raw object.
		JniHelper.onLoginFailed(returnValue.getDesc(), customParams==null?"":customParams.toString());
	}

	@Override
	public void onLoginSuccess(UserLoginResponse userLoginResponse, Object customParams) {
		// The uid is turned into text by concatenating it with an empty string, and customParams
		// is passed unconverted, unlike on the failure path.
		JniHelper.onLoginSuccess(new User(userLoginResponse.getUid()+"",userLoginResponse.getChannel(), userLoginResponse.getAccessToken(), userLoginResponse.getNickName(), userLoginResponse.getChannelUid()), customParams);
	}
	
}
