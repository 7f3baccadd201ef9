/*
 * Converts the two raw JSON server lists into ServerInfo beans once, when the object is built.
 */
package com.belrevex.open.fastaccess.channel;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器列表: 用户选过的服务器和全部服务器
 */
public class ServerInfos {

	private List<ServerInfo> userServerList;
	private List<ServerInfo> serverList;

	public ServerInfos(List<JSONObject> userServerList, List<JSONObject> serverList) {
		this.userServerList = toServerInfos(userServerList);
		this.serverList = toServerInfos(serverList);
	}

	private static List<ServerInfo> toServerInfos(List<JSONObject> list) {
		List<ServerInfo> servers = new ArrayList<ServerInfo>();
		// A null list becomes an empty one, so neither getter ever returns null.
		if (list != null) {
			for (JSONObject json : list) {
				// fastjson maps each object's serverId and serverName keys onto the bean and
				// ignores other keys.
				servers.add(json.toJavaObject(ServerInfo.class));
			}
		}
		return servers;
	}

	public List<ServerInfo> getUserServerList() {
		return userServerList;
	}

	public List<ServerInfo> getServerList() {
		return serverList;
	}

}
