/*
 * Forwards channel initialization results, failure or success, unchanged as messages to the native
 * layer through JniHelper.
 */
package com.belrevex.open.fastaccess.proxy;

import com.belrevex.open.fastaccess.channel.InitCallback;

public class InitCallBackNativeImpl implements InitCallback{

	

	@Override
	public void onInitFail(String message) {
		JniHelper.onInitFail(message);
	}

	@Override
	public void onInitSuccess(String message) {
		JniHelper.onInitSuccess(message);
	}

}
