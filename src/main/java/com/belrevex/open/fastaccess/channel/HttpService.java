/*
 * Sends blocking HTTP GET or POST requests through HttpURLConnection and returns the body decoded
 * as UTF-8. The public doGet and doPost build the query or form body and call request(), which
 * repeats send() up to triedCount times. They turn a final IOException into null, so callers see
 * null for any failed request. send() percent-escapes the URL first, so callers may pass unescaped
 * characters.
 */
package com.belrevex.open.fastaccess.channel;

import android.util.Log;

import com.belrevex.open.fastaccess.channel.util.Strings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步HTTP请求，失败时重试triedCount次，没有应答时返回null
 */
public class HttpService {

	/**
	 * Punctuation that escape() leaves alone; '%' is included so an already escaped sequence such
	 * as %20 passes through unchanged.
	 */
	private static final String URL_CHARS = "-._~:/?#[]@!$&'()*+,;=%";

	private final int readTimeout;

	private final int connectTimeout;

	/**
	 * Total number of attempts, not extra retries; 0 or less makes every request fail without
	 * connecting.
	 */
	private final int triedCount;

	public HttpService(int readTimeout, int connectTimeout, int triedCount) {
		this.readTimeout = readTimeout;
		this.connectTimeout = connectTimeout;
		this.triedCount = triedCount;
	}

	public String doGet(String url, Map<String, String> headers) {
		try {
			return request(url, null, headers);
		} catch (IOException e) {
			return null;
		}
	}

	public String doGet(String url, Map<String, String> params, Map<String, String> headers) {
		return doGet(withQuery(url, toQuery(params)), headers);
	}

	public String doPost(String url, String postData, Map<String, String> headers) {
		try {
			// A null body becomes empty so request() still sends a POST, because null is its
			// signal for GET.
			return request(url, postData == null ? "" : postData, headers);
		} catch (IOException e) {
			return null;
		}
	}

	public String doPost(String url, Map<String, String> params, Map<String, String> headers) {
		return doPost(url, toQuery(params), headers);
	}

	/**
	 * 发送请求(postData为null时GET，否则POST)，返回应答内容；triedCount次都失败时抛出最后的异常
	 */
	protected String request(String url, String postData, Map<String, String> headers) throws IOException {
		// Thrown as it is only when triedCount is 0 or less; otherwise the last attempt's
		// exception replaces it.
		IOException failure = new IOException("no try for " + url);
		for (int i = 0; i < triedCount; i++) {
			try {
				return send(url, postData, headers);
			} catch (IOException e) {
				Log.w("fastaccess", "第" + (i + 1) + "次请求失败:" + url, e);
				failure = e;
			}
		}
		throw failure;
	}

	private String send(String url, String postData, Map<String, String> headers) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(escape(url)).openConnection();
		try {
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					if (header.getValue() != null) {
						conn.setRequestProperty(header.getKey(), header.getValue());
					}
				}
			}
			if (postData != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				// Set after the caller's headers, so it replaces any Content-Type they passed.
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(postData.getBytes("UTF-8"));
				out.close();
			}
			// On an HTTP error status HttpURLConnection throws here, so an error reply counts as a
			// failed try and is retried.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 把查询串接到url后面(url已带?时用&)
	 */
	protected static String withQuery(String url, String query) {
		// Example: "/a?x=1" with query "y=2" gives "/a?x=1&y=2", "/a" gives "/a?y=2", and a null
		// or empty query returns url unchanged.
		return Strings.isNullOrEmpty(query) ? url : url + (url.contains("?") ? "&" : "?") + query;
	}

	/**
	 * 参数拼成key=value&...，value按UTF-8编码
	 */
	private static String toQuery(Map<String, String> params) {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (query.length() != 0) {
				query.append("&");
			}
			// Keys are appended as given while values are URL-encoded, with null written as empty:
			// entries k=null and c="role&7" give "k=&c=role%267", in the map's iteration order.
			String value = param.getValue() == null ? "" : param.getValue();
			try {
				query.append(param.getKey()).append("=").append(URLEncoder.encode(value, "UTF-8"));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return query.toString();
	}

	/**
	 * 同Android的HTTP栈: URL中不允许的字符(如|和中文)按UTF-8做百分号编码
	 */
	private static String escape(String url) throws IOException {
		StringBuilder escaped = new StringBuilder();
		for (byte b : url.getBytes("UTF-8")) {
			// Works on bytes, so a non-ASCII character becomes one %XX per UTF-8 byte: 宝 becomes
			// %E5%AE%9D, '|' becomes %7C and a space becomes %20.
			char c = (char) (b & 0xff);
			if (c < 0x80 && (Character.isLetterOrDigit(c) || URL_CHARS.indexOf(c) >= 0)) {
				escaped.append(c);
			} else {
				escaped.append(String.format("%%%02X", b & 0xff));
			}
		}
		return escaped.toString();
	}

}
