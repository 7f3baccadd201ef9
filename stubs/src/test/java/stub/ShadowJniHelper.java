package stub;

import android.app.Activity;

import com.belrevex.open.fastaccess.channel.ChannelInterface;
import com.belrevex.open.fastaccess.proxy.JniHelper;
import com.belrevex.open.fastaccess.proxy.User;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in of the game's native side of JniHelper (C++ in a real game): a Robolectric shadow,
 * registered in robolectric.properties, that keeps every call it receives, with the thread it
 * came on, as a game keeps the channel interface that prepared() hands it.
 */
@Implements(JniHelper.class)
public class ShadowJniHelper {

	/** Each call: its name, the calling thread, then its arguments. */
	public static final List<Object[]> calls = new CopyOnWriteArrayList<Object[]>();

	private static void keep(Object... call) {
		calls.add(call);
	}

	@Implementation
	protected static void prepared(Activity activity, ChannelInterface channelInterface) {
		keep("prepared", Thread.currentThread(), activity, channelInterface);
	}

	@Implementation
	protected static void onInitFail(String message) {
		keep("onInitFail", Thread.currentThread(), message);
	}

	@Implementation
	protected static void onInitSuccess(String message) {
		keep("onInitSuccess", Thread.currentThread(), message);
	}

	@Implementation
	protected static void onLoginSuccess(User user, Object customParams) {
		keep("onLoginSuccess", Thread.currentThread(), user, customParams);
	}

	@Implementation
	protected static void onLoginFailed(String message, Object customParams) {
		keep("onLoginFailed", Thread.currentThread(), message, customParams);
	}

	@Implementation
	protected static void onLogout(Object customParams) {
		keep("onLogout", Thread.currentThread(), customParams);
	}

	@Implementation
	protected static void payCallBackSuccess(String message) {
		keep("payCallBackSuccess", Thread.currentThread(), message);
	}

	@Implementation
	protected static void payCallBackFail(String message) {
		keep("payCallBackFail", Thread.currentThread(), message);
	}

	@Implementation
	protected static void exitCallBackOnCustomExit(String message) {
		keep("exitCallBackOnCustomExit", Thread.currentThread(), message);
	}

	@Implementation
	protected static void exitCallBackOnExit(String message) {
		keep("exitCallBackOnExit", Thread.currentThread(), message);
	}

}
