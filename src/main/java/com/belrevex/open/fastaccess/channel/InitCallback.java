/*
 * Reports whether channel initialisation worked, with a message either way.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 初始化回调，由游戏实现并传入applicationInit
 */
public interface InitCallback {

	void onInitSuccess(String message);

	void onInitFail(String message);

}
