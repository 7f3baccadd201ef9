/*
 * Reports a payment's success or failure, each with one message string.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 支付回调，由游戏实现并传入applicationInit
 */
public interface PayCallback {

	void onSuccess(String message);

	void onFail(String message);

}
