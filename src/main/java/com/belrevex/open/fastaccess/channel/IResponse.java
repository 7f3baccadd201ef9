/*
 * Two outcomes of validating a channel session, each receiving a ReturnValue that wraps a
 * UserLoginResponse.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 异步验证渠道session的回调，见AbstractChannelInterfaceImpl.validateSid(Context, IResponse)
 */
public interface IResponse {

	void callback(ReturnValue<UserLoginResponse> returnValue);

	void failed(ReturnValue<UserLoginResponse> returnValue);

}
