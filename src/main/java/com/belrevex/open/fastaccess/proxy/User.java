/*
 * Holds a logged-in user's ids, channel, name and token, set once by the constructor and read
 * through getters, with no setters.
 */
package com.belrevex.open.fastaccess.proxy;

public class User
{
	private String channelUserId;

	public String getChannelUserId()
	{
		return channelUserId;
	}

	public String getChannelID()
	{
		return channelID;
	}

	public String getUserID()
	{
		return userID;
	}

	public String getUsername()
	{
		return username;
	}

	public String getToken()
	{
		return token;
	}

	private String channelID;
	private String userID;
	private String username;
	private String token;

	/**
	 * The parameter order differs from the field order: token comes before username, so callers
	 * must pass them in that order.
	 */
	public User(String userId, String channel, String token, String username,String channelUserId)
	{
		this.channelID = channel;
		this.userID = userId;
		this.username = username;
		this.token = token;
		this.channelUserId=channelUserId;
	}

}
