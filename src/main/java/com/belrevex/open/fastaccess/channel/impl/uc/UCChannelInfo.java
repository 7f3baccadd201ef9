/*
 * Bean for UC-specific settings; the Integer and Boolean fields stay null when their key is
 * missing, so code that reads them can tell an unset value from false or zero.
 */
package com.belrevex.open.fastaccess.channel.impl.uc;

/**
 * UC渠道参数，从渠道的extendInfo读取
 */
public class UCChannelInfo {

	private Integer gameId;
	private Integer serverId;
	private Integer cpId;
	private Boolean landscape;
	private Boolean standard;
	/**
	 * Unlike landscape and standard this is a primitive, so a missing debug key means false, never
	 * null.
	 */
	private boolean debug;

	public Integer getGameId() {
		return gameId;
	}

	public void setGameId(Integer gameId) {
		this.gameId = gameId;
	}

	public Integer getServerId() {
		return serverId;
	}

	public void setServerId(Integer serverId) {
		this.serverId = serverId;
	}

	public Integer getCpId() {
		return cpId;
	}

	public void setCpId(Integer cpId) {
		this.cpId = cpId;
	}

	public Boolean getLandscape() {
		return landscape;
	}

	public void setLandscape(Boolean landscape) {
		this.landscape = landscape;
	}

	public Boolean getStandard() {
		return standard;
	}

	public void setStandard(Boolean standard) {
		this.standard = standard;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

}
