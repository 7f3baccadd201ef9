package com.belrevex.open.fastaccess.channel.util;

public interface IResponse {
	int STATUS_SUCCESS = 0x00;
	int STATUS_READ_TIMEOUT = 0x01;
	int STATUS_CONNECT_TIMEOUT = 0x02;
	int STATUS_OTHER_ERRORS = 0x04;
	/**
	 * 
	 * <p>
	 * Description: 处理回调，包括请求成功和失败
	 * @param status 请求状态，取值为上面的STATUS_常量
	 * @param response 请求的成功结果或是失败原因
	 * </p>
	 */
	void getMsg(int status,String response);

}
