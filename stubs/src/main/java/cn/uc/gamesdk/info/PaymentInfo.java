package cn.uc.gamesdk.info;

/** Stand-in of the UC game SDK: what a payment asks for. */
public class PaymentInfo {

	private String customInfo;
	private Integer serverId;
	private String notifyUrl;
	private float amount;

	public String getCustomInfo() {
		return customInfo;
	}

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public void setServerId(Integer serverId) {
		this.serverId = serverId;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

}
