/*
 * Exercises the channel layer against the local ServerStub: the native bridge, the application
 * hooks, the HTTP helper and the channel session check. FastSdk.init is given an executor that
 * posts onto a GL HandlerThread, and ShadowJniHelper.calls records each native callback as an
 * array whose first element is the callback's name and whose second is the thread it ran on. The
 * tests replay a player's steps and then read those records in order. Asynchronous answers are
 * waited for with drain for the GL thread, or with GameSteps.await for the main looper.
 */
package com.belrevex.open.fastaccess.channel;

import static com.belrevex.open.fastaccess.channel.GameSteps.await;
import static com.belrevex.open.fastaccess.channel.GameSteps.submitLoginPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.belrevex.open.fastaccess.channel.util.IResponse;
import com.belrevex.open.fastaccess.channel.util.Loadding;
import com.belrevex.open.fastaccess.proxy.ExitCallBackNativeImpl;
import com.belrevex.open.fastaccess.proxy.InitCallBackNativeImpl;
import com.belrevex.open.fastaccess.proxy.LoginCallBackNativeImpl;
import com.belrevex.open.fastaccess.proxy.PayCallBackNativeImpl;
import com.belrevex.open.fastaccess.proxy.User;
import com.belrevex.sdk.common.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import stub.ServerStub;
import stub.ShadowJniHelper;

/** The native game bridge, the application hooks, async HTTP, async session check. */
@RunWith(RobolectricTestRunner.class)
public class NativeBridgeAndHelpersTest {

	/**
	 * An instance field, so JUnit's new instance per test gives each test a fresh copy; the
	 * session test changes its accessOpenApiUrl, and that change does not carry into other tests.
	 */
	private final BuildPackageInfo defaultInfo = JSON.parseObject(Constants.defaultJsonConfig, BuildPackageInfo.class);
	private ServerStub server;
	private Activity game;

	@Before
	public void start() throws Exception {
		// The server binds a fixed loopback port, so stop() must release it before the next test's
		// start can bind it again.
		server = ServerStub.start();
		server.addAccount("alice", "pw1");
		game = Robolectric.setupActivity(Activity.class);
		// The record list is static and outlives a test; clearing it makes index 0 the first
		// callback of this test, which call() relies on.
		ShadowJniHelper.calls.clear();
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Posts a latch to the GL handler and waits for it; the looper runs posts in order, so once
	 * the latch opens every runnable posted to GL before it has run. The main looper is then idled
	 * so that work those runnables posted to the main thread runs as well.
	 */
	private static void drain(Handler gl) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		gl.post(done::countDown);
		done.await();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads the index-th native callback, checks that it has the expected name and ran on the
	 * expected thread, and returns the whole record so the caller can read its arguments.
	 */
	private static Object[] call(int index, String name, Thread thread) {
		Object[] call = ShadowJniHelper.calls.get(index);
		assertEquals(name, call[0]);
		assertSame(thread, call[1]);
		return call;
	}

	@Test
	public void nativeGameGetsChannelAndCallbacksOnGlThread() throws Exception {
		HandlerThread glThread = new HandlerThread("GL");
		glThread.start();
		Handler gl = new Handler(glThread.getLooper());
		// Native callbacks go through this executor, so they land on the GL thread and not on the
		// test thread.
		FastSdk.init(game, runnable -> gl.post(runnable));
		ChannelInterface channel = FastSdk.getChannelInterface();

		channel.executeMethod("applicationInit", game, new InitCallBackNativeImpl(), new LoginCallBackNativeImpl(), new PayCallBackNativeImpl());
		drain(gl);
		// The fourth element of the "prepared" record is the channel itself.
		assertSame(channel, call(0, "prepared", glThread)[3]);
		call(1, "onInitSuccess", glThread);
		channel.executeMethod("login", game, "true", null, null);
		// getBalance answers synchronously and leaves no callback record, so the indices below are
		// unaffected.
		assertEquals(0, channel.executeMethod("getBalance", null, null, null, null));
		drain(gl);
		// The page the channel started is filled with a wrong password; the server answers
		// PASSWORD_ERROR, and its desc text reaches onLoginFailed.
		channel.onActivityResult(game, 1, Activity.RESULT_OK, submitLoginPage(shadowOf(game).getNextStartedActivityForResult().intent, "alice", "x"));
		channel.executeMethod("login", game, "true", null, null);
		drain(gl);
		channel.onActivityResult(game, 1, Activity.RESULT_OK, submitLoginPage(shadowOf(game).getNextStartedActivityForResult().intent, "alice", "pw1"));
		// The server's /validate_ path accepts 600 and returns an "ok||notifyUrl?orderId=..."
		// line; the 0 payment below fails its check that the amount is a positive number, which
		// gives "fail||金额不正确:0".
		channel.executeMethod("pay", game, "宝石", 600, "role7");
		channel.executeMethod("pay", game, "宝石", 0, "role7");
		channel.executeMethod("exit", game, null, new ExitCallBackNativeImpl(), null);
		channel.executeMethod("logout", game, null, null, null);
		drain(gl);

		// Both login results are recorded on the test thread, which called onActivityResult, not
		// on the GL thread like the records around them.
		assertEquals("账号或密码错误", call(2, "onLoginFailed", Thread.currentThread())[2]);
		User user = (User) call(3, "onLoginSuccess", Thread.currentThread())[2];
		// The server builds the user from channel "fastaccess" and the account, with the nick name
		// "玩家" followed by the uid it issued, so all three fields follow from this login.
		assertEquals("fastaccess|alice|玩家" + user.getUserID(), user.getChannelID() + "|" + user.getChannelUserId() + "|" + user.getUsername());
		// The access token is the text form of a random UUID: 32 hex digits plus 4 hyphens, 36
		// characters.
		assertEquals(36, user.getToken().length());
		assertTrue(((String) call(4, "payCallBackSuccess", glThread)[2]).startsWith("ok||notifyUrl?orderId="));
		assertEquals("fail||金额不正确:0", call(5, "payCallBackFail", glThread)[2]);
		call(6, "exitCallBackOnCustomExit", glThread);
		call(7, "onLogout", glThread);
		glThread.quit();
	}

	@Test
	public void applicationHooksCallNoHookForFastaccess() {
		// For the fastaccess channel the three hooks only have to complete; no third-party API
		// object is made, so the getter gives null.
		BelrevexApplication.attachBaseContext(game);
		BelrevexApplication.onApplicationCreate(game.getApplication());
		BelrevexApplication.onApplicationTerminate(game.getApplication());

		assertNull(BelrevexApplication.getWandouGamesApi());
	}

	@Test
	public void asyncGetShowsLoadingAndAnswersOnMainThread() throws Exception {
		// Each test initialises the HTTP service itself before it sends any request.
		AccessHttpService.init(game, defaultInfo, 20000, 3000, 3);
		List<String> answers = new CopyOnWriteArrayList<String>();
		Loadding loadding = new Loadding(game, "加载中");

		// The loading dialog is up before the answer and down after the callback. If "a&b" went
		// out unencoded, the server would split it at '&' and echo itemName=a, but the check below
		// expects a%26b.
		AccessHttpService.doAsynncGet("http://127.0.0.1:18631/validate_x.hl", Map.of("amount", "1", "itemName", "a&b", "callBackInfo", "c"), loadding,
				(status, response) -> answers.add(status + ":" + response));
		assertTrue(loadding.isShowing());
		await(() -> answers.size() == 1);
		assertFalse(loadding.isShowing());
		// Nothing listens on loopback port 1, so the request fails to connect, and the callback
		// gets STATUS_OTHER_ERRORS with the exception's text.
		AccessHttpService.doAsynncGet("http://127.0.0.1:1/getCurrentServerTime.hl", null,
				(status, response) -> answers.add(status + ":" + response));
		await(() -> answers.size() == 2);

		assertTrue(answers.get(0), answers.get(0).matches(IResponse.STATUS_SUCCESS + ":ok.*&itemName=a%26b&.*"));
		assertTrue(answers.get(1), answers.get(1).startsWith(IResponse.STATUS_OTHER_ERRORS + ":java.net.ConnectException"));
		// The server answers an unknown path such as /x with a NOT_FOUND JSON instead of a time in
		// milliseconds, and getServerTime is expected to give false for it.
		assertFalse(AccessHttpService.getServerTime("http://127.0.0.1:18631/x"));
	}

	/** A channel class checking its channel's session, as UC-like channels do. */
	static class SessionChannel extends AbstractChannelInterfaceImpl {
		/**
		 * Exposes validateSid and lets a test choose the session id that the check sends.
		 */
		SessionChannel(BuildPackageInfo info, String session) {
			super(info);
			sessionId = session;
		}

		/**
		 * The channel package's IResponse is written out in full because the simple name IResponse
		 * is imported from the util package for the HTTP test.
		 */
		void check(Context context, com.belrevex.open.fastaccess.channel.IResponse response) {
			validateSid(context, response);
		}
	}

	@Test
	public void asyncSessionCheckCallsBackWithUserOrFails() throws Exception {
		AccessHttpService.init(game, defaultInfo, 20000, 3000, 3);
		List<ReturnValue<UserLoginResponse>> passed = new CopyOnWriteArrayList<>(), failed = new CopyOnWriteArrayList<>();
		com.belrevex.open.fastaccess.channel.IResponse response = new com.belrevex.open.fastaccess.channel.IResponse() {
			public void callback(ReturnValue<UserLoginResponse> returnValue) {
				passed.add(returnValue);
			}

			public void failed(ReturnValue<UserLoginResponse> returnValue) {
				failed.add(returnValue);
			}
		};

		// validateSid shows a dialog while the check runs and closes it once the answer has been
		// handed on.
		new SessionChannel(defaultInfo, "s-1").check(game, response);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		await(() -> passed.size() == 1);
		assertFalse(dialog.isShowing());
		// An empty session makes the server answer USER_VALIDATE_FAILED, which reaches failed()
		// with that code and a toast that names the fastaccess channel.
		new SessionChannel(defaultInfo, "").check(game, response);
		await(() -> failed.size() == 1);

		assertEquals("s-1", passed.get(0).getValue().getChannelUid());
		assertEquals("USER_VALIDATE_FAILED", failed.get(0).getCode());
		assertEquals("fastaccess渠道验失败，请稍候再试!", ShadowToast.getTextOfLatestToast());
		// Pointing the access URL at a port with no listener turns the check into a connection
		// failure, reported as SYSTEM_ERROR rather than as a validation failure.
		defaultInfo.setAccessOpenApiUrl("http://127.0.0.1:1");
		new SessionChannel(defaultInfo, "s-1").check(game, response);
		await(() -> failed.size() == 2);
		assertEquals("SYSTEM_ERROR", failed.get(1).getCode());
	}

}
