/*
 * Two outcomes of an exit request, each carrying one message string.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 退出回调，由游戏实现并传入exit
 */
public interface ExitCallback {

	void onExitSuccess(String message);

	void onCustomExit(String message);

}
