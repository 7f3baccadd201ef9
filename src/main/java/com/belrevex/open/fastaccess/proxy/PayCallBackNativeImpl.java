/*
 * Bridges payment outcomes to native code, passing each message unchanged to the matching
 * JniHelper method.
 */
package com.belrevex.open.fastaccess.proxy;

import com.belrevex.open.fastaccess.channel.PayCallback;

public class PayCallBackNativeImpl implements PayCallback{

	@Override
	public void onSuccess(String message) {
		JniHelper.payCallBackSuccess(message);
	}

	@Override
	public void onFail(String message) {
		JniHelper.payCallBackFail(message);
	}

}
