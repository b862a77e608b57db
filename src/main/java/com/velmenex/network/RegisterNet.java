/*
 * Talks to the registration endpoints: a GET checks whether a phone number is registered, and a
 * POST either requests a verification code or submits the registration, chosen by type. Results go
 * into DataManger static fields (exist, code, userId), and the matching static listener is told so
 * the screen can read them. OnNetGetListener serves the phone check, OnNetListener serves
 * registration, and the code request uses neither, reporting only by toast. Failed requests show
 * the net_no toast.
 */
package com.velmenex.network;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import com.velmenex.R;
import com.velmenex.data.DataManger;
import com.velmenex.interfaces.OnNetGetListener;
import com.velmenex.interfaces.OnNetListener;
import com.velmenex.utils.TwitterRestClient;
import com.tandong.sa.loopj.RequestParams;
import com.tandong.sa.loopj.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

// 注册、、、验证码
public class RegisterNet {
	private static OnNetListener onNetLisener;
	private static OnNetGetListener onNetGetListener;

	// get 请求方法
	public static void netWorkGet(final String url, final Integer type,
			final Context context) {
		TwitterRestClient.get(url, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String jsonStr)
			{
				
		
				// type must be non-null because the switch unboxes it; only 1 is handled, and
				// other values do nothing.
				switch (type) {
				// 校验手机号是否注册
			
				case 1:
					try {
						JSONObject jsonObject = new JSONObject(jsonStr);
						DataManger.exist = jsonObject.getInt("exist");
						System.out.println("校验手机号是否注册"+DataManger.exist);
					} catch (JSONException e) {
						e.printStackTrace();
						// Breaking out of the catch skips the listener, so a reply without an
						// integer exist field leaves DataManger.exist unchanged and notifies
						// nobody.
						break;
					}
					if (onNetGetListener != null) {
						onNetGetListener.netGetListener();
					}
					break;

				default:
					break;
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
			RequestParams params, final Context context)
	{

		

		TwitterRestClient.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String jsonStr)
			{
				System.out.println(" 是否注册陈宫"+jsonStr);

				switch (type) {

				case 0:
				
					try {
						JSONObject jsonObject = new JSONObject(jsonStr);
						int errcode=jsonObject.getInt("errcode");
						
							// Only errcode 0 and 100 give feedback; errcode 5, for example, shows
							// nothing. With errcode 0 but no code field, getString throws before
							// anything is stored or shown, and the JSONException branch shows
							// getcode_failse.
							if(errcode==0){
								DataManger.code=jsonObject.getString("code");
								System.out.println(DataManger.code);
								Toast.makeText(context,R.string.getcode_success, Toast.LENGTH_SHORT)
								.show();
							}else if(errcode==100){
								Toast.makeText(context,R.string.getcode_failse, Toast.LENGTH_SHORT)
								.show();
							}
						
					} catch (Resources.NotFoundException e) {
						// makeText with a missing string resource throws this; here it is only
						// logged.
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context,R.string.getcode_failse, Toast.LENGTH_SHORT)
						.show();
					}
					
					break;

				case 1:

					
					try {
						JSONObject jsonObject = new JSONObject(jsonStr);
						
							DataManger.userId=	jsonObject.getString("userid");
							System.out.println(" 是否注册陈宫"+jsonStr);
						
						
					} catch (JSONException e) {
						// 答复没有 userid（服务器拒绝，如验证码错误）：不当作成功
						e.printStackTrace();
						Toast.makeText(context, R.string.codeerror, Toast.LENGTH_SHORT)
								.show();
						break;
					}

					// Reached only after userid was read, so the listener can rely on
					// DataManger.userId holding the new value.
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
				Toast.makeText(context, R.string.net_no, Toast.LENGTH_SHORT)
						.show();
			}
		});

	}

	/* 回调 */
	public void setOnNetListener(OnNetListener onNetListener) {
		RegisterNet.onNetLisener = onNetListener;

	}

	public void setOnNetGetListener(OnNetGetListener onNetGetListener) {
		RegisterNet.onNetGetListener = onNetGetListener;

	}
}
