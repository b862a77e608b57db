/*
 * Sends GET or POST requests through TwitterRestClient and, when a reply succeeds, notifies the
 * registered OnNetListener; a failed request shows the net_no toast instead. The listener lives in
 * a static field written by an instance setter, so it must be set before the reply arrives, and
 * the newest registration replaces any earlier one for all callers.
 */
package com.velmenex.network;

import android.content.Context;
import android.widget.Toast;

import com.velmenex.R;
import com.velmenex.interfaces.OnNetGetListener;
import com.velmenex.interfaces.OnNetListener;
import com.velmenex.utils.JsonType;
import com.velmenex.utils.TwitterRestClient;
import com.tandong.sa.loopj.RequestParams;
import com.tandong.sa.loopj.TextHttpResponseHandler;

import org.apache.http.Header;

public class NickNameNet {
	private static OnNetListener onNetLisener;
	private static OnNetGetListener onNetGetListener;

	// get 请求方法
	public static void netWorkGet(final String url, final Integer type,
			final Context context)

	{
		TwitterRestClient.get(url, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String jsonStr)

			{
				// The null check lets requests run with no listener set; the GET reply body is
				// never inspected.
				if (onNetLisener != null) {
					onNetLisener.netListener();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Toast.makeText(context, R.string.net_no, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	// post 请求方法
	public static void netWorkPost(String url, final Integer type,
			RequestParams params, final Context context) {
		TwitterRestClient.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String jsonStr)

			{
				/****** 解析jso string */

				if (JsonType.verifJson(jsonStr)) {
					// A successful POST whose body JsonType.verifJson rejects ends silently, with
					// no toast and no callback.
					if (onNetLisener != null) {
						onNetLisener.netListener();
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Toast.makeText(context, R.string.net_no, Toast.LENGTH_SHORT)
						.show();
			}
		});

	}

	/* 回调 */
	public void setOnNetListener(OnNetListener onNetListener) {
		NickNameNet.onNetLisener = onNetListener;

	}

	public void setOnNetGetListener(OnNetGetListener onNetGetListener) {
		NickNameNet.onNetGetListener = onNetGetListener;

	}
}
