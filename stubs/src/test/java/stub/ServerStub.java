package stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in of the product's access and charge servers (the product's own, not here), and of a
 * game's own notify address (/game/notify), on a loopback port, in memory. Every answer is
 * computed from the request and what earlier requests left.
 */
public class ServerStub {

	/** The port that src/test/assets/channel_config.json names. */
	public static final int PORT = 18631;

	public static final String NOTIFY_URL = "http://127.0.0.1:" + PORT + "/game/notify";

	private static final String[][] SERVERS = { { "1", "一区" }, { "2", "二区" }, { "3", "三区" } };

	private final HttpServer server;
	private final AtomicLong ids = new AtomicLong(1000);
	private final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
	private final Map<String, Long> uids = new ConcurrentHashMap<String, Long>();
	private final Map<String, Long> tokens = new ConcurrentHashMap<String, Long>();
	private final Map<Long, Set<String>> chosenServers = new ConcurrentHashMap<Long, Set<String>>();
	private final Set<String> orders = ConcurrentHashMap.newKeySet();
	/** Device token -> tag, as /test/xgPushSetTag.hl kept it. */
	public final Map<String, String> pushTags = new ConcurrentHashMap<String, String>();
	/** Set by a test: channel sessions count as expired, as the channel's server would say. */
	public volatile boolean channelSessionsExpired;

	private ServerStub() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", exchange -> {
			String answer;
			try {
				answer = answer(exchange.getRequestURI().getPath(), query(exchange));
			} catch (RuntimeException e) {
				answer = failure("SYSTEM_EXCEPTION", e.toString());
			}
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	public static ServerStub start() throws IOException {
		return new ServerStub();
	}

	public void stop() {
		server.stop(0);
	}

	public void addAccount(String account, String password) {
		passwords.put(account, password);
	}

	private String answer(String path, Map<String, String> q) {
		if (path.equals("/getCurrentServerTime.hl")) {
			return String.valueOf(System.currentTimeMillis());
		} else if (path.equals("/login/register.hl")) {
			return passwords.putIfAbsent(q.get("account"), q.get("password")) == null ? success(null)
					: failure("ACCOUNT_EXISTS", "账号已存在");
		} else if (path.equals("/login/login.hl")) {
			String account = q.get("passport");
			return q.get("password").equals(passwords.get(account)) ? success(user("fastaccess", account))
					: failure("PASSWORD_ERROR", "账号或密码错误");
		} else if (path.equals("/login/loginByChannel.hl")) {
			String session = q.get("sessionId"), channelUid = q.get("channelUid");
			if (session.isEmpty() || channelSessionsExpired) {
				return failure("USER_VALIDATE_FAILED", "渠道session无效");
			}
			return success(user(q.get("channel"), channelUid.isEmpty() ? session : channelUid));
		} else if (path.startsWith("/server/")) {
			Long uid = tokens.get(q.getOrDefault("accessToken", ""));
			if (uid == null || !uid.toString().equals(q.get("uid"))) {
				return failure("TOKEN_INVALID", "accessToken无效,请重新登录");
			}
			Set<String> chosen = chosenServers.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet());
			if (path.equals("/server/selectServer.hl")) {
				chosen.add(q.get("serverId"));
				return success(null);
			}
			JSONArray all = new JSONArray(), mine = new JSONArray();
			for (String[] s : SERVERS) {
				JSONObject server = new JSONObject().fluentPut("serverId", s[0]).fluentPut("serverName", s[1]);
				all.add(server);
				if (chosen.contains(s[0])) {
					mine.add(server);
				}
			}
			return success(new JSONObject().fluentPut("userServerList", mine).fluentPut("serverList", all));
		} else if (path.equals("/test/xgPushSetTag.hl")) {
			pushTags.put(q.get("token"), q.get("productId"));
			return success(null);
		} else if (path.startsWith("/validate_")) {
			String amount = q.getOrDefault("amount", "");
			if (!amount.matches("[0-9]+") || Long.parseLong(amount) <= 0) {
				return "fail||金额不正确:" + amount;
			}
			String orderId = "order" + ids.incrementAndGet();
			orders.add(orderId);
			return "ok||notifyUrl?orderId=" + orderId + "&productId=" + q.get("productId") + "&amount=" + amount
					+ "&itemName=" + encode(q.get("itemName")) + "&callBackInfo=" + encode(q.get("callBackInfo"));
		} else if (path.equals("/game/notify")) {
			return orders.contains(q.get("orderId")) ? "success:" + q.get("orderId") : "fail:unknown order";
		}
		return failure("NOT_FOUND", path);
	}

	private JSONObject user(String channel, String channelUid) {
		Long uid = uids.computeIfAbsent(channel + ":" + channelUid, k -> ids.incrementAndGet());
		String token = UUID.randomUUID().toString();
		tokens.put(token, uid);
		return new JSONObject().fluentPut("uid", uid).fluentPut("accessToken", token).fluentPut("channelUid", channelUid)
				.fluentPut("channel", channel).fluentPut("nickName", "玩家" + uid);
	}

	private static String success(Object value) {
		return new JSONObject().fluentPut("code", "SUCCESS").fluentPut("desc", "成功").fluentPut("value", value).toJSONString();
	}

	private static String failure(String code, String desc) {
		return new JSONObject().fluentPut("code", code).fluentPut("desc", desc).toJSONString();
	}

	private static String encode(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	private static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return q;
	}

}
