/*
 * Bean for one game server, filled from JSON by fastjson in ServerInfos; the ID is kept as text,
 * for example "2".
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 游戏服务器
 */
public class ServerInfo {

	private String serverId;
	private String serverName;

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

}
