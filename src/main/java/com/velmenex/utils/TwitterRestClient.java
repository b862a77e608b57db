/*
 * Thin static wrapper in which GET and POST take a full URL and pass the response text to the
 * handler. Every request goes through one shared AsyncHttpClient, created when the class loads.
 */
package com.velmenex.utils;

import com.tandong.sa.loopj.AsyncHttpClient;
import com.tandong.sa.loopj.RequestParams;
import com.tandong.sa.loopj.TextHttpResponseHandler;

/**
 * 网络请求：地址为完整的 url
 */
public class TwitterRestClient {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, TextHttpResponseHandler responseHandler) {
		client.get(url, responseHandler);
	}

	public static void post(String url, RequestParams params,
			TextHttpResponseHandler responseHandler) {
		client.post(url, params, responseHandler);
	}
}
