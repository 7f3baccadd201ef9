package cn.uc.gamesdk.info;

/** Stand-in of the UC game SDK: switches of optional features. */
public class FeatureSwitch {

	private final boolean payHistoryEnabled;
	private final boolean logoutEnabled;

	public FeatureSwitch(boolean payHistoryEnabled, boolean logoutEnabled) {
		this.payHistoryEnabled = payHistoryEnabled;
		this.logoutEnabled = logoutEnabled;
	}

}
