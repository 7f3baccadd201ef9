/*
 * FastSdk.init has to run before the first channel() call. Each lifecycle override calls super and
 * then forwards the same event to the channel with this activity; onDestroy is the one exception
 * to that order.
 */
package com.belrevex.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.belrevex.open.fastaccess.channel.ChannelInterface;
import com.belrevex.open.fastaccess.channel.FastSdk;

/**
 * An example game: it starts the SDK, initialises the channel with its callbacks, hands its
 * lifecycle to the channel and calls login, pay, logout, switch account and exit.
 */
public class ExampleGameActivity extends Activity {

	/**
	 * Public so that tests can read the events and the user that the SDK reported.
	 */
	public final GameCallbacks callbacks = new GameCallbacks();

	/**
	 * Looked up on every call rather than cached, because FastSdk.init swaps the channel, and
	 * before init the lookup returns an empty implementation.
	 */
	private static ChannelInterface channel() {
		return FastSdk.getChannelInterface();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FastSdk.init(this);
		channel().onCreate(this);
		// One GameCallbacks object fills every callback slot.
		channel().applicationInit(this, callbacks, callbacks, callbacks);
	}

	public void login() {
		// Starts the channel's login page for a result, which comes back through onActivityResult
		// below.
		channel().login(this, null);
	}

	public void pay(String itemName, int amount, String callBackInfo) {
		channel().pay(this, itemName, amount, callBackInfo);
	}

	public void logout() {
		channel().logout(this, null);
	}

	public void switchAccount() {
		channel().switchAccount(this);
	}

	public void exitGame() {
		// Passes callbacks as the ExitCallback; on this channel the tests see onCustomExit.
		channel().exit(this, null, callbacks);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		channel().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		channel().onNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		channel().onConfigurationChanged(this, newConfig);
	}

	@Override
	protected void onStart() {
		super.onStart();
		channel().onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		channel().onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		channel().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		channel().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		channel().onStop(this);
	}

	@Override
	protected void onDestroy() {
		// Reversed order: the channel hears onDestroy before the activity's own teardown, unlike
		// every other override here.
		channel().onDestroy(this);
		super.onDestroy();
	}

}
