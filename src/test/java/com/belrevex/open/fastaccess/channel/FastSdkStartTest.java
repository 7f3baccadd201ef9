/*
 * t1 and t3 run with no ServerStub and t2 starts one. Each uses a bare Activity rather than the
 * example game, so no lifecycle event is forwarded to the channel.
 */
package com.belrevex.open.fastaccess.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSON;
import com.belrevex.example.GameCallbacks;
import com.belrevex.open.fastaccess.channel.impl.fastaccess.FASTACCESSChannelInterfaceImpl;
import com.belrevex.sdk.activity.FastAccessLoginActivity;
import com.belrevex.sdk.common.Constants;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import stub.ServerStub;

/**
 * Starting the SDK, and the channel's init through the proxy. FastSdk and the
 * channel are once per JVM, so the order is fixed: first before init, then before init success.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FastSdkStartTest {

	@Test
	public void t1_initBuildsConfiguredChannelBehindProxyAndWarnsWithoutNetwork() {
		Activity game = Robolectric.setupActivity(Activity.class);
		assertSame(EmptyChannelInterfaceImpl.EMPTY_IMPL, FastSdk.getChannelInterface());
		// Removes the active network so that init's connectivity check fails and shows its dialog.
		shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

		FastSdk.init(game);

		ChannelInterface channel = FastSdk.getChannelInterface();
		// init hands out a dynamic proxy, not the channel class itself.
		assertTrue(Proxy.isProxyClass(channel.getClass()));
		assertEquals("fastaccess", channel.getChannelInfo().getChannel());
		// ID 5 differs from the built-in default's ID 1, so the channel info comes from a config
		// other than that default.
		assertEquals(Integer.valueOf(5), channel.getChannelInfo().getId());
		assertEquals("网络未连接,请设置网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void t2_loginPassesOnlyAfterInitSyncedServerTime() throws Exception {
		ServerStub server = ServerStub.start();
		try {
			Activity game = Robolectric.setupActivity(Activity.class);
			FastSdk.init(game);
			ChannelInterface channel = FastSdk.getChannelInterface();
			GameCallbacks callbacks = new GameCallbacks();

			channel.login(game, null);
			// Nothing is started, because applicationInit has not run yet.
			assertNull(shadowOf(game).getNextStartedActivityForResult());

			// With ServerStub up, init succeeds, and the next login opens the login page.
			channel.applicationInit(game, callbacks, callbacks, callbacks);
			channel.login(game, null);
			assertEquals(Arrays.asList("initSuccess"), callbacks.events);
			assertEquals(FastAccessLoginActivity.class.getName(),
					shadowOf(game).getNextStartedActivityForResult().intent.getComponent().getClassName());
			// A channel built straight from the default config, outside FastSdk and its proxy,
			// must accept init and logout without throwing; nothing else is checked.
			ChannelInterface fresh = new FASTACCESSChannelInterfaceImpl(JSON.parseObject(Constants.defaultJsonConfig, BuildPackageInfo.class));
			fresh.applicationInit(game, callbacks, callbacks);
			fresh.logout(game, null);
		} finally {
			server.stop();
		}
	}

	@Test
	public void t3_initWithoutServerToastsAndFails() {
		Activity game = Robolectric.setupActivity(Activity.class);
		FastSdk.init(game);
		GameCallbacks callbacks = new GameCallbacks();

		// No ServerStub is running, so init's request fails, and the timeout message reaches both
		// the callback and a toast.
		FastSdk.getChannelInterface().applicationInit(game, callbacks, callbacks);

		assertEquals(Arrays.asList("initFail:请求超时，请稍后再试！"), callbacks.events);
		assertEquals("请求超时，请稍后再试！", ShadowToast.getTextOfLatestToast());
	}

}
