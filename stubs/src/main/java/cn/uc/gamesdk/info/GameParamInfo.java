package cn.uc.gamesdk.info;

/** Stand-in of the UC game SDK: the game's settings given to initSDK. */
public class GameParamInfo {

	private Integer gameId;
	private Integer serverId;
	private Integer cpId;
	private FeatureSwitch featureSwitch;

	public Integer getGameId() {
		return gameId;
	}

	public void setGameId(Integer gameId) {
		this.gameId = gameId;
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

	public void setFeatureSwitch(FeatureSwitch featureSwitch) {
		this.featureSwitch = featureSwitch;
	}

}
