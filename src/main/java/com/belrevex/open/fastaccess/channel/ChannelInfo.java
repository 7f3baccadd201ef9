/*
 * Holds one channel's identity and settings as a plain bean filled from the JSON config, and every
 * field is an Integer or String, so a key absent from that JSON leaves the field null rather than
 * zero.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 渠道信息，extendInfo为渠道自己的参数(JSON文本)
 */
public class ChannelInfo {

	private Integer id;
	private Integer productId;
	private String channel;
	private String packageName;
	private String channelName;
	/**
	 * Kept as raw JSON text for the channel to parse itself; the built-in default config sets it
	 * to an empty object.
	 */
	private String extendInfo;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getProductId() {
		return productId;
	}

	public void setProductId(Integer productId) {
		this.productId = productId;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getExtendInfo() {
		return extendInfo;
	}

	public void setExtendInfo(String extendInfo) {
		this.extendInfo = extendInfo;
	}

}
