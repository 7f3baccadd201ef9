/*
 * Drives ExampleGameActivity under Robolectric against a ServerStub that each test starts with one
 * account. A login page is answered by feeding a result intent back into the game, and a dialog by
 * typing into the latest AlertDialog. Asynchronous replies are waited for with GameSteps.await,
 * and assertions read GameCallbacks events, toasts, preferences and what ServerStub recorded.
 */
package com.belrevex.open.fastaccess.channel;

import static com.belrevex.open.fastaccess.channel.GameSteps.await;
import static com.belrevex.open.fastaccess.channel.GameSteps.submitLoginPage;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.belrevex.example.ExampleGameActivity;
import com.belrevex.sdk.activity.FastAccessLoginActivity;
import com.belrevex.sdk.activity.FastAccessNotifyActivity;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import stub.ServerStub;

/** The example game on the fastaccess channel against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FastAccessChannelTest {

	private ServerStub server;
	private ExampleGameActivity game;

	@Before
	public void startGame() throws Exception {
		// Started before the activity, because the activity's onCreate runs applicationInit, which
		// needs the server to answer.
		server = ServerStub.start();
		server.addAccount("alice", "pw1");
		game = Robolectric.setupActivity(ExampleGameActivity.class);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The game asks to log in, the player submits the page, the game gets the page's result. */
	private void login(String account, String password) {
		game.login();
		// submitLoginPage turns the page's intent plus the account and password into a result
		// intent, and receiveResult hands that to the game's onActivityResult.
		IntentForResult page = shadowOf(game).getNextStartedActivityForResult();
		shadowOf(game).receiveResult(page.intent, Activity.RESULT_OK, submitLoginPage(page.intent, account, password));
	}

	private static void answerDialog(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loginThroughPageKeepsAccountAndReportsPushToken() {
		login("alice", "wrong");
		// A wrong password fails with a toast, and the event list later shows the code
		// PASSWORD_ERROR for it.
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());

		login("alice", "pw1");

		Long uid = game.callbacks.user.getUid();
		// Index 0 is init, 1 is the failed try and 2 is the success with the uid the server
		// assigned.
		assertEquals(Arrays.asList("initSuccess", "loginFailed:PASSWORD_ERROR", "loginSuccess:" + uid), game.callbacks.events);
		assertEquals("alice", game.getSharedPreferences("demoUserInfo", 0).getString("demoUserName", null));
		// ServerStub keeps the tag it received for each push token, here "3" under this device's
		// token.
		assertEquals("3", server.pushTags.get(XGPushConfig.getToken(game)));
	}

	@Test
	public void registerChecksAccountRuleThenAsksServer() {
		game.login();
		IntentForResult page = shadowOf(game).getNextStartedActivityForResult();
		// Builds and runs the login page from the started intent, so its buttons can be clicked
		// directly.
		Activity login = Robolectric.buildActivity(FastAccessLoginActivity.class, page.intent).setup().get();
		// A valid new name registers, "_bad" breaks the leading-underscore rule and gets the rule
		// message, and "alice" already exists.
		String[][] cases = { { "new_player", "注册成功！" }, { "_bad", "请输入合法的账号！\n账号必须只有字母、数字和下划线且不能以下划线开头和结尾" },
				{ "alice", "账号已存在" } };
		for (String[] c : cases) {
			login.findViewById(R.id.fastaccess_login_btn_regist).performClick();
			answerDialog(c[0]);
			await(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
		}
		shadowOf(game).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
	}

	@Test
	public void payOpensNotifyPageWithOrderOrFails() {
		login("alice", "pw1");

		game.pay("宝石", 600, "role&7");
		game.pay("宝石", 0, "role7");

		Intent notify = shadowOf(game).getNextStartedActivity();
		assertEquals(FastAccessNotifyActivity.class.getName(), notify.getComponent().getClassName());
		String data = notify.getStringExtra("data");
		// Decoded, the data is a notify query with order ID, productId 3, amount 600 and item
		// name, then callBackInfo joining the uid, 5, two empty parts and the game's text with
		// "|".
		assertTrue(data, URLDecoder.decode(data, UTF_8).matches("notifyUrl\\?orderId=order\\d+&productId=3&amount=600&itemName=宝石&callBackInfo="
				+ game.callbacks.user.getUid() + "\\|5\\|\\|\\|role&7"));
		// Indices 2 and 3 follow init and login: "ok||" plus the page data for 600, and "fail||"
		// plus the wrong-amount text for 0.
		assertEquals(Arrays.asList("paySuccess:ok||" + data, "payFail:fail||金额不正确:0"), game.callbacks.events.subList(2, 4));
		assertEquals("失败！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void notifyPageCallsGameAddressCopiesAndCloses() {
		login("alice", "pw1");
		game.pay("宝石", 600, "role7");
		Intent intent = shadowOf(game).getNextStartedActivity();
		// Runs the notify page from the intent that the pay started; the page first asks for the
		// game's notify address.
		Activity page = Robolectric.buildActivity(FastAccessNotifyActivity.class, intent).setup().get();

		answerDialog(ServerStub.NOTIFY_URL);

		// The page shows the same data with the notifyUrl placeholder replaced by the address
		// typed in.
		String data = intent.getStringExtra("data").replace("notifyUrl", ServerStub.NOTIFY_URL);
		assertEquals(data, ((TextView) page.findViewById(R.id.fastaccess_TextViewY2)).getText().toString());
		page.findViewById(R.id.fastaccess_btn_access).performClick();
		// No toast yet, because the call to that address answers asynchronously; the await below
		// then sees "success:" plus the order ID.
		assertNull(ShadowToast.getTextOfLatestToast());
		await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("success:order\\d+"));
		page.findViewById(R.id.fastaccess_btn_copy).performClick();
		assertEquals(data, ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
		page.findViewById(R.id.fastaccess_btn_close).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void logoutSwitchAccountAndExit() {
		login("alice", "pw1");
		assertFalse(FastSdk.getChannelInterface().hasAccountManage());

		game.logout();
		game.switchAccount();
		IntentForResult page = shadowOf(game).getNextStartedActivityForResult();
		shadowOf(game).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
		game.exitGame();

		assertEquals(FastAccessLoginActivity.class.getName(), page.intent.getComponent().getClassName());
		// From index 2: two logout events, then onCustomExit from exit.
		assertEquals(Arrays.asList("logout", "logout", "customExit"), game.callbacks.events.subList(2, 5));
		// demoType reads 0, which is also getInt's default if the key was removed.
		assertEquals(0, game.getSharedPreferences("demoUserInfo", 0).getInt("demoType", 0));
	}

	@Test
	public void serverListAndChoice() throws Exception {
		login("alice", "pw1");
		ChannelInterface channel = FastSdk.getChannelInterface();

		ServerInfos servers = channel.getServerList(game, "1.0");
		// ServerStub offers three servers, the second named "二区" (zone two), and the account has
		// chosen none yet.
		assertEquals(3, servers.getServerList().size());
		assertEquals("二区", servers.getServerList().get(1).getServerName());
		assertTrue(servers.getUserServerList().isEmpty());

		assertTrue(channel.selectServer(game, "2"));
		// The choice is recorded asynchronously, so the test polls until the user list holds one
		// server.
		await(() -> channel.getServerList(game, "1.0").getUserServerList().size() == 1);
		assertEquals("2", channel.getServerList(game, "1.0").getUserServerList().get(0).getServerId());

		assertFalse(channel.selectServer(game, "9"));
		assertEquals("服务器ID不对，请先获取服务器列表！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void userExtDataGetsDefaultsAndWarnings() {
		Map<String, String> data = new HashMap<String, String>();
		data.put("ROLE_NAME", "hero");
		data.put("ROLE_LEVEL", "x9");

		// The map is changed in place: missing keys get defaults, and bad values only draw a
		// toast.
		FastSdk.getChannelInterface().setUserExtData(game, data);

		// Defaults are "1" and "1区", yet only the missing ROLE_ID is warned about; "x9" is kept
		// with a warning.
		assertEquals("1", data.get("ROLE_ID"));
		assertEquals("1区", data.get("ZONE_NAME"));
		assertEquals("x9", data.get("ROLE_LEVEL"));
		assertTrue(ShadowToast.showedToast("setUserExtData[ROLE_ID]不能为空"));
		assertTrue(ShadowToast.showedToast("setUserExtData[ROLE_LEVEL]必须为数字,当前值为:x9"));
		assertFalse(ShadowToast.showedToast("setUserExtData[ZONE_NAME]不能为空"));
	}

	@Test
	public void activitiesAreKeptUntilExitAndResumeGoesToStatistics() {
		ChannelInterface channel = FastSdk.getChannelInterface();
		Activity closed = Robolectric.setupActivity(Activity.class);
		// Registered and then unregistered, so exit below must leave it alone while still
		// finishing the game.
		channel.onCreate(closed);
		channel.onDestroy(closed);

		channel.exit();

		assertTrue(game.isFinishing());
		assertFalse(closed.isFinishing());
		// The game's own resume, run by setupActivity, reached StatisticsUtil through the channel.
		assertTrue(ShadowLog.getLogsForTag("statistics").stream()
				.anyMatch(log -> log.msg.startsWith("onResume appKey=example-game,channel=fastaccess")));
	}

}
