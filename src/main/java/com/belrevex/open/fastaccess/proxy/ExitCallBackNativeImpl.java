/*
 * Bridges exit outcomes to native code by passing each message unchanged to the matching JniHelper
 * static method.
 */
package com.belrevex.open.fastaccess.proxy;

import com.belrevex.open.fastaccess.channel.ExitCallback;

public class ExitCallBackNativeImpl implements ExitCallback{

	@Override
	public void onExitSuccess(String message) {
		JniHelper.exitCallBackOnExit(message);
	}

	@Override
	public void onCustomExit(String message) {
		JniHelper.exitCallBackOnCustomExit(message);
	}

}
