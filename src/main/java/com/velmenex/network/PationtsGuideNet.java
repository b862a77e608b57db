/*
 * Fetches guide data with a GET, parses the reply with fastjson into a bean stored in DataManger's
 * static fields, then notifies the static OnNetListener so the caller can read that field. The
 * type argument picks the target: 0 fills guideBean and 1 fills guideDeatailBean. Both outcomes
 * dismiss SimpleHUD, so a HUD shown before calling netWorkGet is closed either way.
 */
package com.velmenex.network;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velmenex.bean.GuideBean;
import com.velmenex.bean.GuideDetailBean;
import com.velmenex.data.DataManger;
import com.velmenex.interfaces.OnNetListener;
import com.velmenex.utils.TwitterRestClient;
import com.tandong.sa.loopj.TextHttpResponseHandler;

import info.qualetro.simplehud.SimpleHUD;

import org.apache.http.Header;

public class PationtsGuideNet {
	private static OnNetListener onNetLisener;

	public static void netWorkGet(final String url, final Integer type,
			final Context context) {

		TwitterRestClient.get(url, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String jso)

			{

				SimpleHUD.dismiss();// 去掉转圈
				System.out.println("jios解析字符串" + jso);
				// The switch unboxes type, so it must not be null; any value other than 0 or 1
				// stores nothing and calls no listener.
				switch (type) {

				case 0:
					System.out.println("获取的科室指南是" + jso);
					DataManger.guideBean = JSON.parseObject(jso,
							GuideBean.class);
				
					if (onNetLisener != null) {
						onNetLisener.netListener();
					}
					break;

				case 1:

					DataManger.guideDeatailBean = JSON.parseObject(jso,
							GuideDetailBean.class);

					if (onNetLisener != null) {
						onNetLisener.netListener();
					}
					break;

				default:

					break;
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				System.out.println(responseString + "fdddddd");
				Toast.makeText(context, "网络已断开连接 ", Toast.LENGTH_SHORT).show();
				SimpleHUD.dismiss();
			}
		});
	}

	/* 回调 */
	public void setOnNetListener(OnNetListener onNetListener) {
		PationtsGuideNet.onNetLisener = onNetListener;

	}

}
