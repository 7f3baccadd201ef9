/*
 * Bean for the user that the access server returns after login, handed to
 * LoginCallback.onLoginSuccess and wrapped by ReturnValue in IResponse. uid is a boxed Long, so it
 * stays null when the reply lacks it, and every other field is a string.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 登录成功后接入服务器返回的用户信息
 */
public class UserLoginResponse {

	private Long uid;
	private String accessToken;
	private String channelUid;
	private String channel;
	private String nickName;

	public Long getUid() {
		return uid;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getChannelUid() {
		return channelUid;
	}

	public void setChannelUid(String channelUid) {
		this.channelUid = channelUid;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

}
