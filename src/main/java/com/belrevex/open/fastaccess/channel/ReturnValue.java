/*
 * Generic wrapper for one server reply, where the type of value depends on the call, such as
 * UserLoginResponse for a login.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 接入服务器返回的结果: {"code":..,"group":..,"desc":..,"value":..}
 */
public class ReturnValue<T> {

	public static final String SUCCESS = "SUCCESS";

	private String code;
	private String group;
	private String desc;
	private T value;

	/**
	 * Exact, case-sensitive match, so a null code or one such as "PASSWORD_ERROR" counts as a
	 * failure.
	 */
	public boolean isSuccess() {
		return SUCCESS.equals(code);
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}

}
