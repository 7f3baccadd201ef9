/*
 * Runs a GET on a new thread through the inherited request() with its retries, then posts to the
 * main looper, which dismisses the optional Loadding and passes a status and a text to the
 * response.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.os.Handler;
import android.os.Looper;

import com.belrevex.open.fastaccess.channel.HttpService;

import java.net.SocketTimeoutException;
import java.util.Map;

/**
 * 异步GET: 在后台线程请求，在主线程关闭进度框并回调
 */
public class AsyncHttpService extends HttpService {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public AsyncHttpService(int readTimeout, int connectTimeout, int triedCount) {
		super(readTimeout, connectTimeout, triedCount);
	}

	public void doGet(String url, String params, final Map<String, String> headers, final Loadding loadding, final AsyncHttpResponse response) {
		// params is appended exactly as given, with no encoding, unlike the Map-based doGet.
		final String fullUrl = withQuery(url, params);
		if (loadding != null) {
			// Shown on the calling thread, so this method has to be called from the main thread.
			loadding.show();
		}
		new Thread() {
			@Override
			public void run() {
				int status;
				String result;
				try {
					result = request(fullUrl, null, headers);
					status = IResponse.STATUS_SUCCESS;
				} catch (SocketTimeoutException e) {
					result = e.getMessage();
					// Sorted by message: "connect timed out" contains "connect" and gives the
					// connect-timeout status, while "Read timed out" or a null message gives the
					// read-timeout one.
					status = result != null && result.toLowerCase().contains("connect") ? IResponse.STATUS_CONNECT_TIMEOUT : IResponse.STATUS_READ_TIMEOUT;
				} catch (Exception e) {
					result = e.toString();
					status = IResponse.STATUS_OTHER_ERRORS;
				}
				final int finalStatus = status;
				final String finalResult = result;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (loadding != null) {
							loadding.dismiss();
						}
						response.getMsg(finalStatus, finalResult);
					}
				});
			}
		}.start();
	}

}
