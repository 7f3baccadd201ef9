package com.belrevex.open.fastaccess.channel.util;

/**
 * 异步HTTP请求的回调，在主线程调用
 */
public interface AsyncHttpResponse extends IResponse {
}
