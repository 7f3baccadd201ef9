/*
 * Single hook that runs a Runnable on the game's chosen thread.
 */
package com.belrevex.open.fastaccess.proxy;

/**
 * 游戏的GL线程，由游戏实现并传入FastSdk.init(context, glRunner)
 */
public interface HandlerThreadRunner {

	void runOnThread(Runnable runnable);

}
