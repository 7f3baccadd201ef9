/*
 * Holds the built-in JSON config, which can be parsed into BuildPackageInfo as FastSdkStartTest
 * does.
 */
package com.belrevex.sdk.common;

/**
 * extendInfo inside channelInfo is itself escaped JSON text for an empty object, which matches
 * ChannelInfo keeping it as a String.
 */
public class Constants {

	/**
	 * 读取不到assets/channel_config.json时使用的默认配置: fastaccess测试渠道，服务器在本机
	 */
	public static final String defaultJsonConfig = "{\"buildPackageId\":1,\"productId\":1,\"developerUid\":1,"
			+ "\"accessOpenApiUrl\":\"http://127.0.0.1:18631\",\"chargeOpenApiUrl\":\"http://127.0.0.1:18631\","
			+ "\"forumOpenApiUrl\":\"http://127.0.0.1:18631\",\"statisticParas\":\"fastaccess\",\"version\":\"1.0\","
			+ "\"channelInfo\":{\"id\":1,\"productId\":1,\"channel\":\"fastaccess\",\"packageName\":\"com.belrevex.open.fastaccess.channel\","
			+ "\"channelName\":\"fastaccess\",\"extendInfo\":\"{}\"}}";

}
