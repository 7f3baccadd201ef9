/*
 * Drives the uc channel end to end. A config string selects the uc implementation, which is built
 * by reflection, wrapped in CommonInterfaceProxy and initialised; its calls then go through the UC
 * SDK classes and the local ServerStub. GameCallbacks collects each init, login, pay, logout and
 * exit answer as a line in callbacks.events, and each test ends by comparing that list. The
 * UCGameSDK singleton is read directly to check what the channel handed to it.
 */
package com.belrevex.open.fastaccess.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.PaymentInfo;

import com.alibaba.fastjson.JSON;
import com.belrevex.example.GameCallbacks;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import stub.ServerStub;

/** The uc channel through the UC SDK stand-in and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UCChannelTest {

	/**
	 * fastjson's parser accepts the single quotes. The two %s fill gameId and cpId inside the
	 * extendInfo JSON text, and a null argument is formatted as the word null, which gives
	 * "gameId":null.
	 */
	private static final String CONFIG = "{'buildPackageId':8,'productId':3,'developerUid':1,'version':'1.0',"
			+ "'accessOpenApiUrl':'http://127.0.0.1:18631','chargeOpenApiUrl':'http://127.0.0.1:18631',"
			+ "'channelInfo':{'id':9,'productId':3,'channel':'uc','extendInfo':"
			+ "'{\"gameId\":%s,\"serverId\":2,\"cpId\":%s,\"landscape\":true,\"standard\":false,\"debug\":true}'}}";

	/**
	 * The same singleton the channel uses, so its state carries through the test and setUserPays
	 * has to be switched back after use.
	 */
	private final UCGameSDK sdk = UCGameSDK.defaultSDK();
	private final GameCallbacks callbacks = new GameCallbacks();
	private ServerStub server;
	private Activity game;

	@Before
	public void start() throws Exception {
		server = ServerStub.start();
		game = Robolectric.setupActivity(Activity.class);
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Builds the channel as AbstractChannelInterfaceImpl.getCurrentSingleton does, then inits it. */
	private ChannelInterface initChannel(String gameId, String cpId) throws Exception {
		BuildPackageInfo info = JSON.parseObject(String.format(CONFIG, gameId, cpId), BuildPackageInfo.class);
		AccessHttpService.init(game, info, 20000, 3000, 3);
		ChannelInterface impl = (ChannelInterface) Class.forName(info.getChannelInterfaceImplClassName())
				.getConstructor(BuildPackageInfo.class).newInstance(info);
		ChannelInterface channel = (ChannelInterface) new CommonInterfaceProxy<ChannelInterface>(impl, game, null).getProxy();
		channel.applicationInit(game, callbacks, callbacks, callbacks);
		// Advances the main looper's clock by 100 ms so that init work posted with a delay runs
		// before the test goes on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return channel;
	}

	@Test
	public void initLoginPayRoleDataLogoutSwitchAndExit() throws Exception {
		ChannelInterface uc = initChannel("101", "202");
		uc.login(game, null);
		Long uid = callbacks.user.getUid();
		// Login hands the uid to the crash reporter and registers push; the server stores the
		// productId, 3 in CONFIG, as the tag of the device token.
		assertEquals(uid.toString(), CrashReport.getUserId());
		assertEquals("3", server.pushTags.get(XGPushConfig.getToken(game)));
		uc.onDestroy(game);
		assertFalse(sdk.isFloatButtonShown());
		uc.onCreate(game);
		assertTrue(sdk.isFloatButtonShown());

		uc.pay(game, "宝石", 600, "role7");
		PaymentInfo payment = sdk.getLastPayment();
		// Custom info starts with the uid and the channel info id 9 from CONFIG and ends with the
		// role. The notify URL is chargeOpenApiUrl plus /validate_uc.hl, and 600 becomes 600 / 100
		// = 6.0 in the amount.
		assertEquals(uid + "|9|null|null|true|||role7", payment.getCustomInfo());
		assertEquals("http://127.0.0.1:18631/validate_uc.hl", payment.getNotifyUrl());
		assertEquals(6.0f, payment.getAmount(), 0f);
		// The first payment was answered unpaid with -500 and reported as payFail; this one gets
		// an order, reported with its id, amount, pay way and pay way name.
		sdk.setUserPays(true);
		uc.pay(game, "宝石", 600, "role7");
		sdk.setUserPays(false);

		uc.setUserExtData(game, new HashMap<String, String>(Collections.singletonMap("ROLE_ID", "r1")));
		assertEquals("r1", sdk.getExtendData("loginGameRole").getString("roleId"));

		uc.logout(game, null);
		assertFalse(sdk.isFloatButtonShown());
		uc.switchAccount(game);
		// Advancing the main looper 600 ms lets the switch's logout and new login run; together
		// with the explicit logout above, this gives the two "logout" entries.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		uc.exit(game, null, callbacks);

		// The second loginSuccess entry reads callbacks.user when the list is built, after the
		// switch, so it holds the uid of the new login.
		assertEquals(Arrays.asList("initSuccess", "loginSuccess:" + uid, "payFail:-500,", "paySuccess:uc-order-1,6.0,1,stand-in",
				"logout", "logout", "loginSuccess:" + callbacks.user.getUid(), "exitSuccess"), callbacks.events);
	}

	@Test
	public void loginWithExpiredSessionFails() throws Exception {
		ChannelInterface uc = initChannel("101", "202");
		// The server now rejects every channel session, so the UC login itself succeeds but the
		// product login fails.
		server.channelSessionsExpired = true;

		uc.login(game, null);

		assertEquals(Arrays.asList("initSuccess", "loginFailed:USER_VALIDATE_FAILED"), callbacks.events);
		assertEquals("uc渠道验失败，请稍候再试!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void initWithoutGameIdFails() throws Exception {
		// A null gameId makes UC initSDK answer -100; the channel shows a toast and reports
		// initFail, with its own text joined to UC's message.
		initChannel(null, "202");

		assertTrue(ShadowToast.showedToast("sdk初始化参数gameId不能为空"));
		assertEquals(Arrays.asList("initFail:UC SDK初始化失败，请检查参数是否配置正确,gameId或cpId未设置"), callbacks.events);
	}

}
