/*
 * Build and channel settings for one package, parsed from the channel config. From these it
 * derives the login-validation URL, the payment-notify URL and the class names of the channel's
 * implementation and extended info. The URL setters drop a trailing separator, so the derived URLs
 * can append paths that begin with '/'.
 */
package com.belrevex.open.fastaccess.channel;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BuildPackageInfo implements Serializable{

	private static final long serialVersionUID = 7744887357656198045L;
	
	private static String LOGIN_VALIDATE_URL_PATH="/login/loginByChannel.hl";
	
	private static String NOTIFY_URL_PATH="/validate_%s.hl";
	
	/**
	 * %s is the upper-cased channel name after getOriginValue.
	 */
	private static String CHANNEL_EXTEND_INFO_CLASS_NAME="com.belrevex.fastaccess.provider.access.channel.%sChannelInfo";
	
	private static String CHANNEL_INFO_CLASS_NAME="com.belrevex.fastaccess.provider.access.channel.ChannelInfo";
	
	/**
	 * The first %s is the lower-cased package segment and the second is the upper-cased class
	 * prefix.
	 */
	private static String CHANNEL_INTERFACE_IMPL_CLASS_NAME="com.belrevex.open.fastaccess.channel.impl.%s.%sChannelInterfaceImpl";
	
	private Integer buildPackageId;//构包ID
	private Integer productId;//产品ID
	private Long developerUid;//开发者UID
	private ChannelInfo channelInfo;//渠道信息
	private String accessOpenApiUrl;//接入服务器
	private String chargeOpenApiUrl;//充值
	private String forumOpenApiUrl;//论坛
	private String statisticParas;
	private String version;//版本号

	public String getLoginValidateUrl(){
		return accessOpenApiUrl+LOGIN_VALIDATE_URL_PATH+"?channelId="+channelInfo.getId()+"&channel="+channelInfo.getChannel();
	}
	
	public String getNotifyUrl(){
		return chargeOpenApiUrl+String.format(NOTIFY_URL_PATH, channelInfo.getChannel());
	}
	
	/**
	 * Example: channel "uc" gives impl.uc.UCChannelInterfaceImpl, and channel "360" gives
	 * impl._360._360ChannelInterfaceImpl, since a Java identifier cannot begin with a digit.
	 */
	public String getChannelInterfaceImplClassName(){
		return String.format(CHANNEL_INTERFACE_IMPL_CLASS_NAME, getOriginValue(channelInfo.getChannel()).toLowerCase(),getOriginValue(channelInfo.getChannel()).toUpperCase());
	}
	
	public String getChannelExtenInfoClassName(){
		return String.format(CHANNEL_EXTEND_INFO_CLASS_NAME, getOriginValue(channelInfo.getChannel()).toUpperCase());
	}
	
	public String getChannelInfoClassName(){
		return CHANNEL_INFO_CLASS_NAME;
	}

	public ChannelInfo getChannelInfo() {
		return channelInfo;
	}

	public void setChannelInfo(ChannelInfo channelInfo) {
		this.channelInfo = channelInfo;
	}
	
	/**
	 * True when the string begins with at least one digit, whatever follows, so both "1" and
	 * "9abc" match. A null argument throws.
	 */
	public static boolean isNumber(String str){
		Pattern pattern = Pattern.compile("[0-9]+.*");
		Matcher match=pattern.matcher(str);
		return match.matches();
	}

	public String getAccessOpenApiUrl() {
		return accessOpenApiUrl;
	}

	public void setAccessOpenApiUrl(String accessOpenApiUrl) {
		this.accessOpenApiUrl = removeLastSeparator(accessOpenApiUrl);
	}

	public String getChargeOpenApiUrl() {
		return chargeOpenApiUrl;
	}

	public void setChargeOpenApiUrl(String chargeOpenApiUrl) {
		this.chargeOpenApiUrl = removeLastSeparator(chargeOpenApiUrl);
	}
	
	public String getForumOpenApiUrl() {
		return forumOpenApiUrl;
	}

	public void setForumOpenApiUrl(String forumOpenApiUrl) {
		this.forumOpenApiUrl = removeLastSeparator(forumOpenApiUrl);
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public static void main(String[] args){
		System.out.println(isNumber("1"));
	}
	
	private String removeLastSeparator(String url){
		if(url.endsWith("/") || url.endsWith("\\")){
			return url.substring(0, url.length()-1);
		}
		return url;
	}

	private String getOriginValue(String channel){
		if(isNumber(channel)){
			return "_"+channel;
		}
		return channel;
	}

	public Integer getBuildPackageId() {
		return buildPackageId;
	}

	public void setBuildPackageId(Integer buildPackageId) {
		this.buildPackageId = buildPackageId;
	}

	public Integer getProductId() {
		return productId;
	}

	public void setProductId(Integer productId) {
		this.productId = productId;
	}

	public Long getDeveloperUid() {
		return developerUid;
	}

	public void setDeveloperUid(Long developerUid) {
		this.developerUid = developerUid;
	}
	public String getStatisticParas() {
		return statisticParas;
	}

	public void setStatisticParas(String statisticParas) {
		this.statisticParas = statisticParas;
	}
}
